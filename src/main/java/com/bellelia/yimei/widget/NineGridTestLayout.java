/*
 * Lays out image cells in a square grid sized from the parent's width. setUrlList rebuilds one
 * child cell per shown URL and starts each image load. onMeasure then sizes every cell the same
 * and sets the height from the row count, and onLayout places cells row by row, reusing the
 * measured cell size. setIsShowAll only takes effect on the next setUrlList call, because the flag
 * is read only while the cells are being built.
 */
package com.bellelia.yimei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.yimei.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Images in a grid of square cells: one image alone takes two thirds of the width, four make a
 * 2×2 grid, otherwise three columns. Unless setIsShowAll(true), at most nine show and the ninth
 * carries "+N" for the rest.
 */
public class NineGridTestLayout extends ViewGroup {

    /**
     * Cap on cells when show-all is off; the last of the nine cells holds the overflow count.
     */
    private static final int MAX = 9;
    /**
     * Holds every trimmed, non-blank URL given, including those beyond the cells shown.
     */
    private final List<String> mUrls = new ArrayList<>();
    private boolean mShowAll;
    /**
     * Spacing between cells: 4 dp converted to pixels once, so 12 px at density 3.
     */
    private final int mGap;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    /**
     * Replaces all cells. Null or blank entries are dropped and the rest are trimmed, so ["a", "
     * ", null, " b "] keeps two URLs.
     */
    public void setUrlList(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            for (String u : urls) {
                if (u != null && !u.trim().isEmpty()) mUrls.add(u.trim());
            }
        }
        removeAllViews();
        // With show-all off, 12 URLs give 9 cells; with it on, they give 12.
        int shown = mShowAll ? mUrls.size() : Math.min(MAX, mUrls.size());
        for (int i = 0; i < shown; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The overlay goes only on index 8, and only when more than nine URLs remain. With 12
            // URLs it reads "+3": the total minus the nine cap, not minus the cells shown.
            if (!mShowAll && i == MAX - 1 && mUrls.size() > MAX) {
                TextView more = new TextView(getContext());
                more.setText("+" + (mUrls.size() - MAX));
                more.setTextColor(0xFFFFFFFF);
                more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x66000000);
                cell.addView(more, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // The cell is added before its image load starts, so the child order matches the URL
            // order.
            addView(cell);
            GlideLoadUtils.getInstance().glideLoadGridImage(getContext(), mUrls.get(i), iv, 10);
        }
        // With no usable URL the view collapses to GONE rather than leaving an empty gap.
        setVisibility(shown == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public List<String> getUrlList() {
        return mUrls;
    }

    /**
     * A single child gets its own column and four children form two rows of two; every other count
     * uses three columns.
     */
    private int columns() {
        int n = getChildCount();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    /**
     * A lone image is two thirds of the width. Every other count, four included, uses a third of
     * the width less two gaps. Example: 1080 px and a 12 px gap give (1080 - 24) / 3 = 352.
     */
    private int cellSize(int width) {
        int n = getChildCount();
        if (n == 1) return width * 2 / 3;
        return (width - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int n = getChildCount();
        // With no children or no width left after padding, the height is zero and no child is
        // measured.
        if (n == 0 || width <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int cell = cellSize(width);
        // Ceiling division: 5 children in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (n + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) getChildAt(i).measure(spec, spec);
        // Example: two rows of 352 with a 12 px gap give 716 plus the vertical padding. The
        // incoming height spec is not consulted.
        int height = rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // The size comes from the child's measured width, so onMeasure must have run first.
            int cell = c.getMeasuredWidth();
            // Index modulo columns picks the column and index divided by columns picks the row.
            // With four children in two columns, index 2 lands at row 1, column 0.
            int x = getPaddingLeft() + (i % cols) * (cell + mGap);
            int y = getPaddingTop() + (i / cols) * (cell + mGap);
            c.layout(x, y, x + cell, y + cell);
        }
    }
}
