package com.bellelia.yimei.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The overlay of the work detail screens (tiktok_View in activity_works_detail): a TikTokView
 * whose layout also holds the back button img_left and more_img.
 */
public class TikTokDetailView extends TikTokView {

    public TikTokDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
