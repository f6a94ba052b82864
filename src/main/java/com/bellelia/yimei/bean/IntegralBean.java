package com.bellelia.yimei.bean;

/** Reply of getUserLevel: the level's start and end and the user's points (integers as text). */
public class IntegralBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String start;
        private String end;
        private String integral;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
