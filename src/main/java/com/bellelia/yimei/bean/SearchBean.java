/*
 * Groups the types of a combined search result. The outer class has no fields of its own, so code
 * works with SearchBean.DataBean directly, and that class pairs a list of users with a list of
 * works. All fields are private with getters only and are filled by reflection-based
 * deserialization. The shapes resemble SearchListBean's, but the field names differ (users,
 * productions, popularityCount, nickName), so each type matches a different set of keys.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** A combined search result of users and works (the type of SearchAdapter's data). */
public class SearchBean {

    /**
     * Either list stays null when its key is absent, because nothing here replaces it with an
     * empty list.
     */
    public static class DataBean {
        private List<UsersBean> users;
        private List<ProductionsBean> productions;

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<ProductionsBean> getProductions() {
            return productions;
        }

        public static class UsersBean {
            private String id;
            private String avatar;
            private String nickname;
            private int productionNum;
            private int fansCount;
            private int popularityCount;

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

            public int getPopularityCount() {
                return popularityCount;
            }
        }

        public static class ProductionsBean {
            private int type;
            private String url;
            private String userAvatar;
            private String nickName;
            private String content;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
