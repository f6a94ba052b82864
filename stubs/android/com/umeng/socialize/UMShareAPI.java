// Stand-in for the Umeng social SDK's entry point (com.umeng.socialize.UMShareAPI). Third-party
// sign-in answers at once with a stand-in account of the platform (uid, name, iconurl, gender; the
// uid is the same for a platform every time), reported on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            String p = platform.name().toLowerCase(Locale.ROOT);
            Map<String, String> m = new HashMap<>();
            m.put("uid", "standin_" + p + "_uid");
            m.put("name", platform.getLabel() + "用户");
            m.put("iconurl", "");
            m.put("gender", "男");
            listener.onComplete(platform, ACTION_GET_PROFILE, m);
        });
    }

    /** Nothing is kept per platform, so there is no grant to drop; the listener still hears back. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
    }

    /** No platform activity is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
