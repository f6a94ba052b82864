/*
 * Each scroll step tests both edges and fires a callback only on the step that enters an edge. The
 * last state is kept in mAtBottom and mAtTop. mAtTop starts true, so no top event fires before the
 * view has first left the top.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports arriving at its bottom or its top (once per arrival). */
public class ReadScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChangedBottom();

        void onScrollChangedTop();
    }

    private OnScrollChangedListener mListener;
    private boolean mAtBottom, mAtTop = true;

    public ReadScrollView(Context context) {
        super(context);
    }

    public ReadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener or no child it returns before updating the edge states.
        if (mListener == null || getChildCount() == 0) return;
        // Only the first child is measured: with a 1500px child and a 600px view, a scroll of 900
        // reaches the bottom.
        boolean bottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
        boolean top = t <= 0;
        if (bottom && !mAtBottom) mListener.onScrollChangedBottom();
        if (top && !mAtTop) mListener.onScrollChangedTop();
        // Stored after the callbacks, so leaving an edge rearms its event for the next arrival.
        mAtBottom = bottom;
        mAtTop = top;
    }
}
