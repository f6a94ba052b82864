package com.bellelia.yimei.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button: the first ButtonData is the main button, the rest open above it as a column.
 * Tapping the main button opens the menu (onExpand) or, when open, closes it (onCollapse) and
 * reports index 0; tapping item i closes the menu and reports i.
 */
public class SectorMenuButton extends LinearLayout {

    private final List<LinearLayout> mItems = new ArrayList<>();
    private ButtonEventListener mListener;
    private boolean mExpanded;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    public void setButtonDatas(List<ButtonData> datas) {
        removeAllViews();
        mItems.clear();
        mExpanded = false;
        // Items 1..n first (top to bottom), the main button last, at the bottom.
        for (int i = 1; i <= datas.size(); i++) {
            int index = i % datas.size();
            LinearLayout item = build(datas.get(index), index);
            if (index != 0) item.setVisibility(GONE);
            mItems.add(item);
            addView(item);
        }
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        if (mExpanded) return;
        mExpanded = true;
        showItems(true);
        if (mListener != null) mListener.onExpand();
    }

    public void collapse() {
        if (!mExpanded) return;
        mExpanded = false;
        showItems(false);
        if (mListener != null) mListener.onCollapse();
    }

    private void showItems(boolean show) {
        for (int i = 0; i < mItems.size() - 1; i++) {
            mItems.get(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    private LinearLayout build(ButtonData data, final int index) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setBackgroundColor(data.getBackgroundColor());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(data.getIconResId());
        int pad = (int) (data.getIconPaddingDp() * d);
        icon.setPadding(pad, pad, pad, pad);
        item.addView(icon, new LayoutParams((int) (40 * d), (int) (40 * d)));
        String label = data.label(index);
        if (label != null && !label.isEmpty()) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            item.addView(tv);
        }
        item.setOnClickListener(v -> {
            if (index == 0) {
                if (!mExpanded) {
                    expand();
                    return;
                }
                collapse();
            } else {
                collapse();
            }
            if (mListener != null) mListener.onButtonClicked(index);
        });
        return item;
    }
}
