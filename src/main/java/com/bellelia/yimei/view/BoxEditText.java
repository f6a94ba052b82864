/*
 * Digit field drawn as a centred row of square boxes, with the box count taken from
 * android:maxLength and enforced by a LengthFilter. After each text change the watcher calls
 * onFull once the length reaches the box count. onDraw asks drawFilled for every box covered by
 * the current text.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A digit field drawn as a row of boxes, one per digit; subclasses draw what goes in a filled box
 * and hear when all boxes are filled. The length is android:maxLength (default 6).
 */
abstract class BoxEditText extends AppCompatEditText {

    protected int mLength;
    protected final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mGap;

    BoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads maxLength straight from the XML attributes under the android namespace, because
        // setLength below replaces any filters the XML installed.
        mLength = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        float d = getResources().getDisplayMetrics().density;
        mGap = 8 * d;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(d);
        mBoxPaint.setColor(Color.GRAY);
        mFillPaint.setColor(Color.BLACK);
        mFillPaint.setTextAlign(Paint.Align.CENTER);
        mFillPaint.setTextSize(20 * d);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLength(mLength);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires every time the text reaches full length, so deleting a digit and typing it
                // again calls onFull again.
                if (s.length() == mLength) onFull(s.toString());
            }
        });
    }

    /**
     * Replaces every input filter with a single LengthFilter and redraws, so the box count and the
     * allowed length stay equal.
     */
    protected void setLength(int length) {
        mLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        invalidate();
    }

    protected abstract void onFull(String text);

    /** Draws the content of filled box i centred at (cx, cy). */
    protected abstract void drawFilled(Canvas canvas, int i, float cx, float cy);

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The side is the smaller of the height less two stroke widths and the width share per
        // box. For example, with w=300, h=60, density 3 (gap 24, stroke 3) and six boxes, that is
        // min(54, (300-120)/6=30) = 30.
        float side = Math.min(h - mBoxPaint.getStrokeWidth() * 2, (w - mGap * (mLength - 1)) / mLength);
        // Centres the row horizontally. In the same example, left = (300-180-120)/2 = 0 and top =
        // (60-30)/2 = 15.
        float left = (w - side * mLength - mGap * (mLength - 1)) / 2;
        float top = (h - side) / 2;
        // Boxes are filled from the left up to the text length, so a box's position, not which
        // digit it holds, decides whether it is drawn filled.
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < mLength; i++) {
            float x = left + i * (side + mGap);
            canvas.drawRect(new RectF(x, top, x + side, top + side), mBoxPaint);
            if (i < filled) drawFilled(canvas, i, x + side / 2, top + side / 2);
        }
    }
}
