/*
 * Holds the mixed result of a term search. data splits into a user list and a work list, each with
 * its own row type, so both groups come from one reply. Fields are private with getters only, so
 * only reflection-based deserialization fills them, and an absent list stays null.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of seekProduction with seekType 1: users and works matching the term. */
public class SearchListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<YmUserListBean> ymUserList;
        private List<YmProductionListBean> ymProductionList;

        public List<YmUserListBean> getYmUserList() {
            return ymUserList;
        }

        public List<YmProductionListBean> getYmProductionList() {
            return ymProductionList;
        }

        public static class YmUserListBean {
            private String id;
            private String avatar;
            private String nickname;
            private int productionNum;
            private int fansCount;
            /**
             * boastNum stands here where SearchBean.UsersBean has popularityCount, so code that
             * moves a user between the two types must map that field by hand.
             */
            private int boastNum;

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
        }

        public static class YmProductionListBean {
            private String id;
            private int type;
            private String url;
            private String userAvatar;
            /**
             * Spelled nickname in lower case, unlike SearchBean.ProductionsBean's nickName, so the
             * two fields match different keys.
             */
            private String nickname;
            private String content;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
