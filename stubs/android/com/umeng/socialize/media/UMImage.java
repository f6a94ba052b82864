// Stand-in for the Umeng social SDK's share image (com.umeng.socialize.media.UMImage): an image
// resource of the app, kept for the share record.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
