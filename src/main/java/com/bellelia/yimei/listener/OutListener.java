package com.bellelia.yimei.listener;

/** A confirm dialog's OK (log out, delete). */
public interface OutListener {
    void out();
}
