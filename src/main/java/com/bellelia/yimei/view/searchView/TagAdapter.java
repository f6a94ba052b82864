/*
 * Holds the data list and the layout it serves. TagFlowLayout.setAdapter calls attach, after which
 * notifyDataChanged makes the layout rebuild every tag from getCount, getItem and getView. setData
 * alone redraws nothing.
 */
package com.bellelia.yimei.view.searchView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Supplies the tag views of a TagFlowLayout; notifyDataChanged rebuilds them. */
public abstract class TagAdapter<T> {

    private List<T> mData;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setData(List<T> data) {
        mData = data;
    }

    public int getCount() {
        // A null list counts as empty, but getItem has no such guard.
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        // With no list a fresh empty one is returned, so additions to it are not kept.
        return mData == null ? new ArrayList<T>() : mData;
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }

    public void notifyDataChanged() {
        if (mLayout != null) mLayout.rebuild();
    }
}
