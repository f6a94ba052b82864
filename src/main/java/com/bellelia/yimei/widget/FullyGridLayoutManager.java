package com.bellelia.yimei.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A GridLayoutManager that measures all its rows (auto-measure), for grids inside scrolling parents. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
