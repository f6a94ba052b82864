// Stand-in for the Umeng social SDK's share panel (com.umeng.socialize.ShareAction): open() shows a
// plain chooser of the listed platforms; a pick reports onStart then onResult for that platform,
// dismissing the chooser reports onCancel(null). Nothing leaves the device.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) labels[i] = platforms[i].getLabel();
        final boolean[] picked = {false};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, (d, which) -> {
                    picked[0] = true;
                    SHARE_MEDIA p = platforms[which];
                    Log.i("ShareAction", "share to " + p + ": " + (web == null ? "" : web.toUrl()));
                    if (listener != null) {
                        listener.onStart(p);
                        listener.onResult(p);
                    }
                })
                .setOnDismissListener(d -> {
                    if (!picked[0] && listener != null) listener.onCancel(null);
                })
                .show();
    }
}
