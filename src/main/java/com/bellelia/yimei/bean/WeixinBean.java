/*
 * Carries the values a WeChat pay request needs under data, all as strings filled by
 * reflection-based deserialization. Each getter returns its value exactly as received and none is
 * computed here. sign has to match the other values as sent, so they are passed on unchanged.
 */
package com.bellelia.yimei.bean;

/** Reply of unifiedorder: the fields of a WeChat PayReq. */
public class WeixinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageValue;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
