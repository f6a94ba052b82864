package com.bellelia.yimei.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A menu button: the first ButtonData is the main button shown in this view; the others open in
 * a column just above it (a popup, so the view itself may stay small). Tapping the main button
 * opens the menu (onExpand) or, when open, closes it (onCollapse) and reports index 0; tapping
 * item i closes the menu and reports i. Touching outside closes it too.
 */
public class SectorMenuButton extends FrameLayout {

    private final LinearLayout mColumn;
    private final PopupWindow mPopup;
    private ButtonEventListener mListener;
    private boolean mExpanded;

    public SectorMenuButton(Context context) {
        this(context, null);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        mColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopup = new PopupWindow(mColumn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopup.setOutsideTouchable(true);
        // A touch outside on this button leaves the menu open, so the button's click closes it.
        mPopup.setTouchInterceptor((v, e) -> {
            if (e.getAction() != MotionEvent.ACTION_OUTSIDE) return false;
            int[] at = new int[2];
            getLocationOnScreen(at);
            return e.getRawX() >= at[0] && e.getRawX() < at[0] + getWidth()
                    && e.getRawY() >= at[1] && e.getRawY() < at[1] + getHeight();
        });
        mPopup.setOnDismissListener(() -> {
            if (mExpanded) {
                mExpanded = false;
                if (mListener != null) mListener.onCollapse();
            }
        });
    }

    public void setButtonDatas(List<ButtonData> datas) {
        collapse();
        removeAllViews();
        mColumn.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View item = build(datas.get(i), i);
            if (i == 0) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                mColumn.addView(item);
            }
        }
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** The column of items 1.. (shown while expanded). */
    public LinearLayout getItemsView() {
        return mColumn;
    }

    public void expand() {
        if (mExpanded || mColumn.getChildCount() == 0 || getWindowToken() == null) return;
        mExpanded = true;
        mColumn.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int x = (getWidth() - mColumn.getMeasuredWidth()) / 2;
        mPopup.showAsDropDown(this, x, -(getHeight() + mColumn.getMeasuredHeight()));
        if (mListener != null) mListener.onExpand();
    }

    public void collapse() {
        if (!mExpanded) return;
        mPopup.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        collapse();
        super.onDetachedFromWindow();
    }

    private View build(ButtonData data, final int index) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(data.getBackgroundColor());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(data.getIconResId());
        int pad = (int) (data.getIconPaddingDp() * d);
        icon.setPadding(pad, pad, pad, pad);
        // The main icon fills this view above its label; menu icons are 40dp.
        item.addView(icon, index == 0 ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        String label = data.label(index);
        if (label != null && !label.isEmpty()) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            item.addView(tv);
        }
        item.setOnClickListener(v -> {
            if (index == 0 && !mExpanded) {
                expand();
                return;
            }
            collapse();
            if (mListener != null) mListener.onButtonClicked(index);
        });
        return item;
    }
}
