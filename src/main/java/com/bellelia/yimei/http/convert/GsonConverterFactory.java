package com.bellelia.yimei.http.convert;

import com.bellelia.yimei.http.BaseRespone;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns a reply body into a BaseRespone holding the raw body text, or, for any other type, into
 * that type with Gson.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == BaseRespone.class) {
            return body -> {
                try {
                    return new BaseRespone(body.string());
                } finally {
                    body.close();
                }
            };
        }
        return body -> {
            try {
                return gson.fromJson(body.charStream(), type);
            } finally {
                body.close();
            }
        };
    }
}
