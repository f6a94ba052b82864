/*
 * Extends a LinearLayoutManager so that a PagerSnapHelper settles the list one item at a time and
 * page events go to an OnViewPagerListener. Attaching to a RecyclerView wires the snap helper and
 * a child attach listener, and detaching unwires both. The scroll overrides record the sign of the
 * last scroll step. The detach callback uses that sign for its forward flag, and the idle scroll
 * state looks up the snapped view to report the page selected.
 */
package com.bellelia.yimei.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A LinearLayoutManager that snaps one full page at a time and reports pages to an OnViewPagerListener. */
public class PagerLayoutManager extends LinearLayoutManager {

    /**
     * Bound to the RecyclerView in onAttachedToWindow and released in onDetachedFromWindow.
     */
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Last dx or dy passed to a scroll method; zero or positive counts as moving forward.
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // This reports only while the layout manager holds exactly one child, which is the
            // case when the first page alone is on screen.
            if (mListener != null && getChildCount() == 1) {
                mListener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mListener != null) {
                // Example: a last step of dy = -30 (scrolling back) reports the released page with
                // isNext false.
                mListener.onPageRelease(mDrift >= 0, getPosition(view), view);
            }
        }
    };

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // This guard stops a second attach to the same view from adding the listener twice.
        if (mRecyclerView != view) {
            mRecyclerView = view;
            mSnapHelper.attachToRecyclerView(view);
            view.addOnChildAttachStateChangeListener(mAttachListener);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        mSnapHelper.attachToRecyclerView(null);
        // The reference is cleared so that a later attach, even to the same view, registers the
        // listener again.
        mRecyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Pages are reported only once scrolling stops, after the snap helper has settled a view.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View snap = mSnapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                // isBottom is true only for the adapter's last position: with 5 items, position 4.
                mListener.onPageSelected(position, position == getItemCount() - 1, snap);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is stored before delegating, so the detach callbacks that the scroll triggers
        // already see this direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
