// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout.SlidingTabLayout): a
// scrollable row of tab titles bound to a support ViewPager. setViewPager(pager, titles, activity,
// fragments) gives the pager an adapter over the fragments; tapping a title selects its page, and
// the selected title is drawn bold in the accent colour.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds one equal-width title per page and keeps the highlight in step with the pager both ways:
 * a tap sets the pager's item, and the page listener calls select. Unlike the library, colours,
 * text size and padding are fixed here, any tab attributes in XML are not read, and no indicator
 * line is drawn.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout row;
    private ViewPager pager;
    private int current;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        pager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        row.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tv.setOnClickListener(v -> setCurrentTab(index));
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        select(vp.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        if (pager != null) pager.setCurrentItem(index);
        select(index);
    }

    public int getCurrentTab() {
        return current;
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tv = (TextView) row.getChildAt(i);
            tv.setTextColor(i == index ? Color.parseColor("#FF4D7D") : Color.GRAY);
            tv.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
