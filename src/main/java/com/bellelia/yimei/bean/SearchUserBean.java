/*
 * Serves two kinds of row with one flat type. A row carries user fields (avatar, nickname, counts)
 * and also work fields (type, url, coverImg, userAvatar, content). A reader therefore has to know
 * which kind was asked for to know which fields hold values. Fields are private with getters only
 * and are filled by reflection-based deserialization.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of seekProduction with seekType 2 (users) or 3 (works): one page of rows. */
public class SearchUserBean {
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
            private int productionNum;
            private int fansCount;
            private int boastNum;
            /**
             * A primitive int, so an absent key reads as 0 rather than null, and the same holds
             * for the three counts above.
             */
            private int type;
            private String url;
            private String coverImg;
            private String userAvatar;
            private String content;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getProductionNum() {
                return productionNum;
            }

            public int getFansCount() {
                return fansCount;
            }

            public int getBoastNum() {
                return boastNum;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
