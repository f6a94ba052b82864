/*
 * Holds another user's public profile under data. Unlike most reply types here it has setters for
 * nickname, avatar, attentionCount and fansCount. Those four values can be updated in place, for
 * example setFansCount(getFansCount() + 1) turns 10 into 11, while the other fields stay as
 * received. The private fields are filled by reflection-based deserialization.
 */
package com.bellelia.yimei.bean;

/** Reply of getUserInfoById: a user's public profile (userRole 2 = counselor). */
public class UserDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, while UserInfo.DataBean.id is a String, so ids from the two types need
         * converting before they are compared.
         */
        private int id;
        private String nickname;
        private String avatar;
        private int level;
        private int userRole;
        private int attentionCount;
        private int fansCount;
        private int popularityCount;
        private int sex;
        private String province;
        private String city;
        /**
         * An int code with no setter, so a change to it shows only after the profile is read
         * again.
         */
        private int isIdentification;
        private String brief;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public int getUserRole() {
            return userRole;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getPopularityCount() {
            return popularityCount;
        }

        public int getSex() {
            return sex;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public int getIsIdentification() {
            return isIdentification;
        }

        public String getBrief() {
            return brief;
        }
    }
}
