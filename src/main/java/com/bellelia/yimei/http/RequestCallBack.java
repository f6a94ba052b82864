/*
 * Retrofit callback base that checks the backend envelope before passing a reply to subclasses.
 * Subclasses implement onSuccess and may override onFailure, which by default only logs the
 * request address and the message.
 */
package com.bellelia.yimei.http;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the envelope of a reply: code 0 goes to onSuccess, any other code to onFailure with the
 * envelope's msg; HTTP and transport errors go to onFailure as well.
 */
public abstract class RequestCallBack<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx status or a missing body counts as a failure, and the error body's msg is
        // preferred over the status line.
        if (!response.isSuccessful() || response.body() == null) {
            String msg = null;
            try {
                msg = response.errorBody() == null ? null : message(response.errorBody().string());
            } catch (IOException | RuntimeException ignored) {
                // not an envelope: report the HTTP status
            }
            onFailure(call, new Throwable(msg != null ? msg : "HTTP " + response.code() + " " + response.message()));
            return;
        }
        // Only BaseRespone bodies hold the raw envelope text, so bodies that Gson has already
        // typed are passed on without a code check.
        if (!(response.body() instanceof BaseRespone)) {
            onSuccess(call, response);
            return;
        }
        JsonObject envelope;
        try {
            envelope = new JsonParser().parse(((BaseRespone) response.body()).getData()).getAsJsonObject();
        } catch (RuntimeException e) {
            onFailure(call, new Throwable("bad reply", e));
            return;
        }
        JsonElement code = envelope.get("code");
        // The code is compared as text, so both 0 and "0" succeed, while 0.0 reads as "0.0" and
        // fails.
        if (code != null && code.isJsonPrimitive() && "0".equals(code.getAsString())) {
            onSuccess(call, response);
        } else {
            // Without a msg, the failure text names the code, for example "error 5", or "error
            // null" when the code is absent.
            String msg = message(envelope);
            onFailure(call, new Throwable(msg != null ? msg : "error " + code));
        }
    }

    private static String message(String body) {
        return message(new JsonParser().parse(body).getAsJsonObject());
    }

    private static String message(JsonObject envelope) {
        JsonElement msg = envelope.get("msg");
        return msg != null && msg.isJsonPrimitive() ? msg.getAsString() : null;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("RequestCallBack", call.request().url() + ": " + t.getMessage());
    }
}
