// Stand-in for DKPlayer 3.x's BaseVideoController (com.dueeeke.videoplayer.controller.BaseVideoController):
// a layer over the VideoView that keeps control components and passes each play state to them.
// Private components live elsewhere in the screen; the others are added to this layer.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    private final Map<IControlComponent, Boolean> components = new LinkedHashMap<>();
    private ControlWrapper wrapper;
    private int playState = VideoView.STATE_IDLE;

    public BaseVideoController(Context context) {
        super(context);
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /** The controller's own layout, or 0 for none. */
    protected abstract int getLayoutId();

    public void setMediaPlayer(VideoView player) {
        wrapper = new ControlWrapper(player);
        for (IControlComponent c : components.keySet()) c.attach(wrapper);
    }

    /** Adding a component again is a no-op; it hears the current state at once. */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (components.containsKey(component)) return;
        components.put(component, isPrivate);
        if (!isPrivate) addView(component.getView(), 0);
        if (wrapper != null) component.attach(wrapper);
        component.onPlayStateChanged(playState);
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        for (IControlComponent c : components.keySet()) c.onPlayStateChanged(playState);
    }
}
