/*
 * rebuild discards every child and asks the adapter for one view per item. It wires each view with
 * click and long-click handlers that report the item's position. The listener fields are read when
 * an event fires, so listeners may be set before or after the adapter. Line wrapping comes from
 * FlowLayout.
 */
package com.bellelia.yimei.view.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A FlowLayout filled from a TagAdapter, reporting taps and long presses on tags by position. */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    private TagAdapter<?> mAdapter;
    private OnTagClickListener mTagClickListener;
    private OnLongClickListener mLongClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        // The adapter must not be null here; it is attached before rebuilding so its
        // notifyDataChanged reaches this layout.
        adapter.attach(this);
        rebuild();
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void rebuild() {
        removeAllViews();
        if (mAdapter == null) return;
        TagAdapter adapter = mAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each handler keeps the position from this build; a rebuild replaces the views and
            // their positions together.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                if (mTagClickListener != null) mTagClickListener.onTagClick(v, position, TagFlowLayout.this);
            });
            tag.setOnLongClickListener(v -> {
                // Without a listener it returns false, leaving the long press unconsumed.
                if (mLongClickListener == null) return false;
                mLongClickListener.onLongClick(v, position);
                return true;
            });
            addView(tag);
        }
    }
}
