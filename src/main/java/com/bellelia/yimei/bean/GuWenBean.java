/*
 * Wraps one page of counselor rows under a nested data object, with getters only, so the same
 * shape serves both replies named in the class note.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of selectCounselorList / queryCounselorList: one page of counselors. */
public class GuWenBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String avatar;
            private String nickname;
            private String hospital;
            /**
             * An int that reads 0 when absent.
             */
            private int level;
            /**
             * beGood and beGoodName are separate strings; nothing here pairs them up or splits
             * them into items.
             */
            private String beGood;
            private String beGoodName;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHospital() {
                return hospital;
            }

            public int getLevel() {
                return level;
            }

            public String getBeGood() {
                return beGood;
            }

            public String getBeGoodName() {
                return beGoodName;
            }
        }
    }
}
