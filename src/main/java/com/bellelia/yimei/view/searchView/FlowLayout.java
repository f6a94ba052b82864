/*
 * onMeasure and onLayout apply the same wrap rule to visible children: a child starts a new line
 * when it overflows a line that already holds one. An 8dp gap separates children and lines. When
 * limited, measuring stops at the first child past LIMIT_LINES lines and sets mOverFlow. Layout
 * then gives those children empty bounds. setLimit re-runs both passes, and isOverFlow is valid
 * only after a measure.
 */
package com.bellelia.yimei.view.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children left to right and wraps to new lines. While limited, only the first
 * LIMIT_LINES lines show and isOverFlow() tells whether more were needed.
 */
public class FlowLayout extends ViewGroup {

    public static final int LIMIT_LINES = 2;
    private boolean mLimit = true;
    private boolean mOverFlow;
    private final int mSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public boolean isLimit() {
        return mLimit;
    }

    public void setLimit(boolean limit) {
        mLimit = limit;
        requestLayout();
    }

    public boolean isOverFlow() {
        return mOverFlow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width is treated as unbounded, so every child fits on one line.
        int avail = (wMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width) - getPaddingLeft() - getPaddingRight();
        int x = 0, lineH = 0, height = 0, lines = 1, maxW = 0;
        mOverFlow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
            // x already includes the gap after the previous child; x > 0 puts a too-wide child on
            // its own line instead of wrapping forever. With avail 300, 100px children and an 8px
            // gap, the third sees x = 216 and 316 > 300, so it wraps.
            if (x > 0 && x + cw > avail) {
                lines++;
                // Breaking leaves later children unmeasured, and the height covers only the
                // allowed lines.
                if (mLimit && lines > LIMIT_LINES) {
                    mOverFlow = true;
                    break;
                }
                height += lineH + mSpacing;
                x = 0;
                lineH = 0;
            }
            x += cw + mSpacing;
            lineH = Math.max(lineH, ch);
            // The trailing gap is dropped from the widest line.
            maxW = Math.max(maxW, x - mSpacing);
        }
        // The last line is added here because the loop only adds lines closed by a wrap; with no
        // visible child the height is just the padding.
        height += lineH + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width; AT_MOST caps the content width at it; UNSPECIFIED uses
        // the content width.
        int w = wMode == MeasureSpec.EXACTLY ? width : Math.min(maxW + getPaddingLeft() + getPaddingRight(), wMode == MeasureSpec.AT_MOST ? width : Integer.MAX_VALUE);
        setMeasuredDimension(w, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), lineH = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            int cw = c.getMeasuredWidth(), ch = c.getMeasuredHeight();
            if (x > 0 && x + cw > avail) {
                lines++;
                y += lineH + mSpacing;
                x = 0;
                lineH = 0;
            }
            // Children past the limit get zero-size bounds at the origin so they don't show; this
            // must match the line count used while measuring.
            if (mLimit && lines > LIMIT_LINES) {
                c.layout(0, 0, 0, 0);
                continue;
            }
            c.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + ch);
            x += cw + mSpacing;
            lineH = Math.max(lineH, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML, default and converted params are all MarginLayoutParams; checkLayoutParams rejects
        // other types, so ViewGroup converts them when a child is added.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
