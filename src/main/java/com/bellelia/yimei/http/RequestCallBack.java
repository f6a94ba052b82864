package com.bellelia.yimei.http;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new Throwable("HTTP " + response.code() + " " + response.message()));
            return;
        }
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
        if (code != null && code.isJsonPrimitive() && "0".equals(code.getAsString())) {
            onSuccess(call, response);
        } else {
            JsonElement msg = envelope.get("msg");
            onFailure(call, new Throwable(msg != null && msg.isJsonPrimitive() ? msg.getAsString()
                    : "error " + code));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("RequestCallBack", call.request().url() + ": " + t.getMessage());
    }
}
