// Stand-in for DKPlayer 3.x's controller component (com.dueeeke.videoplayer.controller.IControlComponent):
// a view that a BaseVideoController keeps and tells about the player's state.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    /** One of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);
}
