/*
 * Holds shared request parameter names, plus one fixed client version string.
 */
package com.bellelia.yimei.http;

public class RequestParams {

    public static final String USER_ID = "userId";
    public static final String MOBILE_TYPE = "mobileType";
    public static final String VERSION_NUMBER = "versionNumber";
    public static final String TOKEN = "token";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String APP_KEY = "appkey";
    /**
     * This one is a value, not a parameter name.
     */
    public static final String BANBEN = "v1.0.10";//版本
    public static final String TS = "ts";

}
