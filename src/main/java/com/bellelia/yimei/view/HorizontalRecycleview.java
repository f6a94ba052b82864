/*
 * On each gesture it tells the parent not to intercept from the down event onward. It hands the
 * touches back once a move is more vertical than horizontal, measured from the down point. Every
 * event then goes through normal dispatch.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A horizontal RecyclerView inside vertical scrolling parents: sideways drags are kept from the parents. */
public class HorizontalRecycleview extends RecyclerView {

    private float mDownX, mDownY;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Asked at the down event so a parent cannot claim the first moves before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move: with a down at (100,100) and a
                // move to (110,130), dy 30 exceeds dx 10, so the parent may intercept again.
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
