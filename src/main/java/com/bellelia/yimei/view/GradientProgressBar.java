/*
 * Draws a grey rounded track across the whole view, then a pink gradient bar from the left edge
 * over mNum percent of the width. setNum clamps the value and calls invalidate, so each change
 * causes a fresh onDraw. The corner radius is half the height, which gives both bars fully rounded
 * ends.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar filled to num percent with a gradient. */
public class GradientProgressBar extends View {

    private final Paint mTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNum;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrack.setColor(0xFFEEEEEE);
    }

    /** 0..100; values outside are clamped. */
    public void setNum(int num) {
        mNum = Math.max(0, Math.min(100, num));
        invalidate();
    }

    public int getNum() {
        return mNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mTrack);
        // At zero nothing is filled; without this return, the minimum width below would still draw
        // a dot.
        if (mNum == 0) return;
        // For example, a 200px-wide view at 30 gives a fill width of 60px.
        float fw = w * mNum / 100f;
        // The gradient spans only the filled width, so the full colour range shows at any level;
        // the minimum of 1 keeps its end point apart from its start.
        mFill.setShader(new LinearGradient(0, 0, Math.max(fw, 1), 0, 0xFFFFA3C4, 0xFFFF4E8C, Shader.TileMode.CLAMP));
        // The fill is never narrower than the height, so its round ends form a full circle: with h
        // = 20 and fw = 10, a 20px-wide bar is drawn.
        canvas.drawRoundRect(new RectF(0, 0, Math.max(fw, h), h), r, r, mFill);
    }
}
