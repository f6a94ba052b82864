package com.bellelia.yimei.listener;

/** The login activity's tap handed to the code tab. */
public interface TabOnClickBoxListener {
    void onClick();
}
