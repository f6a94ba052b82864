package com.bellelia.yimei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;

/** A pay-password field: boxes showing a dot per digit; the listener hears the digits when all are in. */
public class PsdEditText extends BoxEditText {

    public interface OnTextFinishListener {
        void onFinish(String text);
    }

    private OnTextFinishListener mListener;
    private float mDotRadius;

    public PsdEditText(Context context) {
        this(context, null);
    }

    public PsdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mDotRadius = 5 * getResources().getDisplayMetrics().density;
    }

    /**
     * bgRes: the field's background; length: digit count; borderDp: box line width in dp;
     * borderColor/dotColor: colour resources; dotSize: dot diameter in sp.
     */
    public void initStyle(int bgRes, int length, float borderDp, int borderColor, int dotColor, int dotSize) {
        if (bgRes != 0) setBackgroundResource(bgRes);
        float d = getResources().getDisplayMetrics().density;
        mBoxPaint.setStrokeWidth(Math.max(1f, borderDp * d));
        mBoxPaint.setColor(ContextCompat.getColor(getContext(), borderColor));
        mFillPaint.setColor(ContextCompat.getColor(getContext(), dotColor));
        mDotRadius = dotSize * getResources().getDisplayMetrics().scaledDensity / 2;
        setLength(length);
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFull(String text) {
        if (mListener != null) mListener.onFinish(text);
    }

    @Override
    protected void drawFilled(Canvas canvas, int i, float cx, float cy) {
        canvas.drawCircle(cx, cy, mDotRadius, mFillPaint);
    }
}
