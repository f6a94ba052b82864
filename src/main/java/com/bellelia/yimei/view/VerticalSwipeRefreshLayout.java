/*
 * For each gesture it records the down point. Once a move goes farther sideways than both the
 * touch slop and its vertical distance, it stops intercepting for the rest of that gesture, so the
 * child keeps the drag. Until then, each event goes to SwipeRefreshLayout's own interception.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A SwipeRefreshLayout that leaves sideways drags to its children. */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX, mStartY;
    private boolean mDragSideways;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mDragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged sideways, every later move returns false without
                // reaching the refresh logic.
                if (mDragSideways) return false;
                float dx = Math.abs(ev.getX() - mStartX), dy = Math.abs(ev.getY() - mStartY);
                // With a slop of 16, a move of dx 20 and dy 5 counts as sideways; dx 10 stays
                // under the slop and goes to super.
                if (dx > mTouchSlop && dx > dy) {
                    mDragSideways = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action clear the flag, so the next gesture is judged
                // afresh.
                mDragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
