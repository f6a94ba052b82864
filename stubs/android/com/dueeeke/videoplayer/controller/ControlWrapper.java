// Stand-in for DKPlayer 3.x's ControlWrapper (com.dueeeke.videoplayer.controller.ControlWrapper):
// what a control component may do to the player it is attached to.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView player;

    public ControlWrapper(VideoView player) {
        this.player = player;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Pauses while playing, otherwise resumes a paused player or starts it. */
    public void togglePlay() {
        if (player.isPlaying()) player.pause();
        else if (player.getCurrentPlayState() == VideoView.STATE_PAUSED) player.resume();
        else player.start();
    }
}
