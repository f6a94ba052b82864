package com.bellelia.yimei.videocontroller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The video screens' controller. It has no layout of its own: the page's TikTokView (or
 * TikTokDetailView), added as a private component, shows the cover, the play button and the
 * actions over the video.
 */
public class MyController extends BaseVideoController {

    public MyController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
