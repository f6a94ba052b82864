package com.bellelia.yimei.http;

/**
 * A reply from the backend. getData() is the whole body text (the envelope
 * {"code":..,"msg":..,"data":..}); callers parse it again with Gson or JSONObject.
 */
public class BaseRespone {

    private final String data;

    public BaseRespone(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
