package com.bellelia.yimei.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;

/**
 * A bottom-bar tab: icon over title. init() gives it its icon, title and the fragment class it
 * stands for; the selected tab shows its title in the theme colour and a full-strength icon.
 */
public class NavigationButton extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private Class<?> mClx;
    private Fragment mFragment;
    private String mTag;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    /** iconRes 0 hides the icon, a null or empty title hides the title; clx may be null (the "+" tab). */
    public void init(int iconRes, String title, Class<?> clx) {
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
            mIcon.setVisibility(VISIBLE);
        } else {
            mIcon.setVisibility(GONE);
        }
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        mClx = clx;
        mTag = clx == null ? null : clx.getName();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.theme : R.color.text_hint));
        mIcon.setAlpha(selected ? 1f : 0.5f);
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /** The fragment tag: the class name given to init(). */
    public String getFragmentTag() {
        return mTag;
    }
}
