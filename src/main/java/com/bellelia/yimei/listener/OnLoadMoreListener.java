/*
 * Scroll listener that asks for the next page when a list reaches its bottom. A subclass's
 * onLoadMore starts the load, and the list growing lets the next bottom reach fire again.
 */
package com.bellelia.yimei.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore() when the last item of the list comes into view while scrolling down; once per
 * drag, and again when the list has grown.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private boolean fired;
    private int firedCount = -1;

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fired = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int count = manager == null ? 0 : manager.getItemCount();
        if (count == 0) {
            return;
        }
        // Without a LinearLayoutManager, the end is reached when the list can scroll no further
        // down.
        boolean atEnd = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= count - 1
                : !recyclerView.canScrollVertically(1);
        if (!atEnd) {
            return;
        }
        // With 20 items, the call fires once in a drag and fires again in that drag only after the
        // count changes, for example to 40.
        if (fired && firedCount == count) {
            return;
        }
        fired = true;
        firedCount = count;
        onLoadMore();
    }
}
