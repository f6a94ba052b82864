package com.bellelia.yimei.utils;

import android.app.Activity;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.GetUserCallbackListener;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/** Loads the signed-in user's profile. */
public class UserUtils {

    /** Asks getUserInfoByToken with the stored PERSONAL_TOKEN, stores the user's "ID" and hands the parsed bean to the listener; nothing when signed out or on failure. */
    public void getUserInfoByToken(final Activity activity, final GetUserCallbackListener listener) {
        String token = "" + SPUtils.get(activity, "PERSONAL_TOKEN", "");
        if (token.equals("")) return;
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken(token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                UserInfo userInfo = new Gson().fromJson("" + response.body().getData(), UserInfo.class);
                // The signed-in user's id, read across the app by the "is this me" checks.
                if (userInfo != null && userInfo.getData() != null) {
                    SPUtils.put(activity, "ID", userInfo.getData().getId());
                }
                if (userInfo != null && listener != null && !activity.isFinishing()) {
                    listener.getUser(userInfo);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
}
