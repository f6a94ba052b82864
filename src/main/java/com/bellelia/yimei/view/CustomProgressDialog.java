/*
 * Busy dialog built in code: a semi-transparent dark box holding a spinner and a message line that
 * stays hidden until setMessage gives it text. Touches outside do not close it. The window
 * background is made transparent so only the box shows.
 */
package com.bellelia.yimei.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The busy indicator: a spinner with an optional message, not cancelled by outside touches. */
public class CustomProgressDialog extends Dialog {

    private final TextView mMessage;

    /**
     * The constructor is private, so instances come only from createDialog.
     */
    private CustomProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        // Black with alpha 0xCC, so the content behind the dialog shows through faintly.
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(0xFFFFFFFF);
        mMessage.setVisibility(View.GONE);
        box.addView(mMessage);
        setContentView(box);
        setCanceledOnTouchOutside(false);
        // Clears the default window background so only the dark box is visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /** An empty message hides the text line. */
    public CustomProgressDialog setMessage(String msg) {
        mMessage.setText(msg);
        // A null or empty message hides the line, so the spinner stands alone without a blank row.
        mMessage.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }
}
