package com.bellelia.yimei.listener;

/** The code typed into the box editor, once complete. */
public interface OnClickBoxListener {
    void onClick(String code);
}
