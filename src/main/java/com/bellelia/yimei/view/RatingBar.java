/*
 * The constructor builds the five star TextViews once. Both tap paths funnel into rate, which
 * stores the score through setStar's clamping and rounding. The listener then hears that stored
 * value, not the raw tap. A direct setStar call recolours the stars without notifying anyone.
 */
package com.bellelia.yimei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row. setStar shows a score; when clickable, tapping star i sets the score to i+1
 * (or i+0.5 on its left half with StepSize.Half) and tells the listener.
 */
public class RatingBar extends LinearLayout {

    public enum StepSize {Half, Full}

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int COUNT = 5;
    /**
     * ARGB colours for a full, an empty and a half star.
     */
    private static final int ON = 0xFFFFB300, OFF = 0xFFDDDDDD, HALF = 0xFFFFD54F;
    private final TextView[] mStars = new TextView[COUNT];
    private StepSize mStepSize = StepSize.Full;
    private float mStar;
    private boolean mClickable = true;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            star.setOnTouchListener((v, e) -> {
                if (!mClickable) return false;
                if (e.getAction() == android.view.MotionEvent.ACTION_UP) {
                    // For example, a tap on the left half of the third star (index 2) with Half
                    // steps gives 2.5; any other tap gives 3.
                    boolean half = mStepSize == StepSize.Half && e.getX() < v.getWidth() / 2f;
                    rate(index + (half ? 0.5f : 1f));
                }
                // While clickable, every event of the gesture is consumed, so the star keeps
                // receiving it up to ACTION_UP; when not clickable it returns false and no score
                // is set.
                return true;
            });
            star.setOnClickListener(v -> {
                if (mClickable) rate(index + 1);
            });
            mStars[i] = star;
            addView(star);
        }
        setStar(0);
    }

    private void rate(float value) {
        setStar(value);
        if (mListener != null) mListener.onRatingChange(mStar);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // mClickable is the flag the star listeners check; the super call keeps View's own
        // clickable state matching it.
        mClickable = clickable;
    }

    public void setStepSize(StepSize stepSize) {
        mStepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public float getStar() {
        return mStar;
    }

    /** Clamped to 0..5; with StepSize.Full a fraction rounds up to a whole star. */
    public void setStar(float star) {
        star = Math.max(0, Math.min(COUNT, star));
        // Full rounds up (3.3 becomes 4); Half rounds to the nearest half (3.3 → round(6.6) = 7 →
        // 3.5). Changing the step size later does not re-round a stored score.
        mStar = mStepSize == StepSize.Full ? (float) Math.ceil(star) : Math.round(star * 2) / 2f;
        for (int i = 0; i < COUNT; i++) {
            // With a score of 2.5, stars 0 and 1 are full, star 2 is half, and stars 3 and 4 are
            // empty.
            mStars[i].setTextColor(mStar >= i + 1 ? ON : mStar > i ? HALF : OFF);
        }
    }
}
