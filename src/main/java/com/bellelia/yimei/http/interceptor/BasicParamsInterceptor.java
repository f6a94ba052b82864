package com.bellelia.yimei.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The hook for parameters common to every request. The app's Builder sets none, so requests pass
 * through unchanged.
 */
public class BasicParamsInterceptor implements Interceptor {

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {

        public Builder() {
        }

        public BasicParamsInterceptor build() {
            return new BasicParamsInterceptor();
        }
    }
}
