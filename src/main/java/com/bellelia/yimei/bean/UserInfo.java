/*
 * Holds the signed-in user's own profile under data, in private getter-only fields filled by
 * reflection-based deserialization. Unlike UserDetail it has no setters, so a changed value comes
 * only from reading the reply again. sex and age are strings here, while UserDetail stores sex as
 * an int, so code handling both types converts between them.
 */
package com.bellelia.yimei.bean;

/** Reply of getUserInfoByToken: the signed-in user's profile and balance. */
public class UserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String id, while UserDetail.DataBean.id is an int.
         */
        private String id;
        private String phone;
        private String nickname;
        private String sex;
        private String age;
        private String city;
        private String province;
        private String parentName;
        private String brief;
        private String avatar;
        private String inviteCode;
        /**
         * A double, so sums with it carry binary rounding, and it is best formatted, for example
         * to two decimal places, before it is shown.
         */
        private double balance;
        private int attentionCount;
        private int fansCount;
        private int boastNum;
        private int popularityCount;
        private int level;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getParentName() {
            return parentName;
        }

        public String getBrief() {
            return brief;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public double getBalance() {
            return balance;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getBoastNum() {
            return boastNum;
        }

        public int getPopularityCount() {
            return popularityCount;
        }

        public int getLevel() {
            return level;
        }
    }
}
