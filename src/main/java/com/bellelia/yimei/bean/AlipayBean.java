package com.bellelia.yimei.bean;

/** Reply of aliPay: the signed order string for the Alipay SDK. */
public class AlipayBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
