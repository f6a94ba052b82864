/*
 * Wraps a single counselor profile under getData(), exposing each field through a getter with no
 * setters.
 */
package com.bellelia.yimei.bean;

/** Reply of selectCounselorById: a counselor's profile. */
public class GuWenDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        /**
         * An int, so it reads 0 when absent.
         */
        private int level;
        private String avatar;
        private String hospitalBrief;
        /**
         * One string; if it holds several images, splitting them is left to callers.
         */
        private String hospitalEnvironmentImg;
        private String hospitalAddress;
        /**
         * An int whose codes are not defined here; it reads 0 when absent.
         */
        private int sex;
        private String beGood;
        private String beGoodName;
        private String hospital;
        /**
         * Kept as text, not a number, so parse it before any arithmetic.
         */
        private String evaluateSum;

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getHospitalBrief() {
            return hospitalBrief;
        }

        public String getHospitalEnvironmentImg() {
            return hospitalEnvironmentImg;
        }

        public String getHospitalAddress() {
            return hospitalAddress;
        }

        public int getSex() {
            return sex;
        }

        public String getBeGood() {
            return beGood;
        }

        public String getBeGoodName() {
            return beGoodName;
        }

        public String getHospital() {
            return hospital;
        }

        public String getEvaluateSum() {
            return evaluateSum;
        }
    }
}
