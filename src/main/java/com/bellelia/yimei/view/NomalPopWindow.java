package com.bellelia.yimei.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow with a transparent background, so outside touches and back can close it. */
public class NomalPopWindow extends PopupWindow {

    public NomalPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
