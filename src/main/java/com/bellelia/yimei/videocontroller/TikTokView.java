package com.bellelia.yimei.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellelia.yimei.R;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The overlay of one feed page (tiktok_View in item_layout). Its children come from the layout:
 * the cover iv_thumb, play_btn and the author, like, comment, share, boast and ranking views.
 * Attached to the player's controller it follows the play state: the cover shows until the video
 * plays, the play button shows while paused. A tap on the overlay pauses or resumes the video.
 * The player (a VideoView) sits beside this view in the same container.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private ControlWrapper mControlWrapper;

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mControlWrapper != null && hostsPlayer()) mControlWrapper.togglePlay();
        });
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        View thumb = findViewById(R.id.iv_thumb), play = findViewById(R.id.play_btn);
        // One controller serves every feed page it was given; only the page whose container
        // holds the player follows it, the others keep their cover.
        switch (hostsPlayer() ? playState : VideoView.STATE_IDLE) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
                show(thumb, true);
                show(play, false);
                break;
            case VideoView.STATE_PLAYING:
                show(thumb, false);
                show(play, false);
                break;
            case VideoView.STATE_PAUSED:
                show(thumb, false);
                show(play, true);
                break;
        }
    }

    private boolean hostsPlayer() {
        if (!(getParent() instanceof ViewGroup)) return false;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) instanceof VideoView) return true;
        return false;
    }

    private static void show(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? VISIBLE : GONE);
    }
}
