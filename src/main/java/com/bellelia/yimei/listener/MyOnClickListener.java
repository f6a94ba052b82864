package com.bellelia.yimei.listener;

/** A dialog's confirm button. */
public interface MyOnClickListener {
    void onClick();
}
