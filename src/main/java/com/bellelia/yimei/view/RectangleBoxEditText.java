/*
 * It plugs into BoxEditText's hooks. onFull forwards the complete code to the listener set through
 * setMyOnClick. drawFilled draws the entered character centred at the point it is given.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.bellelia.yimei.listener.OnClickBoxListener;

/** SMS-code entry: one box per digit (android:maxLength, default 6); the listener gets the code once every box is filled. */
public class RectangleBoxEditText extends BoxEditText {

    private OnClickBoxListener mListener;

    public RectangleBoxEditText(Context context) {
        this(context, null);
    }

    public RectangleBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnClick(OnClickBoxListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFull(String text) {
        if (mListener != null) mListener.onClick(text);
    }

    @Override
    protected void drawFilled(Canvas canvas, int i, float cx, float cy) {
        // charAt(i) requires i to be less than the current text length.
        String c = String.valueOf(getText().charAt(i));
        // Ascent is negative, so this lowers the baseline to centre the glyph: with ascent -30 and
        // descent 8, the baseline sits 11px below cy.
        canvas.drawText(c, cx, cy - (mFillPaint.descent() + mFillPaint.ascent()) / 2, mFillPaint);
    }
}
