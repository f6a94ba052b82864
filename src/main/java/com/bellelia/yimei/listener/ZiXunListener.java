package com.bellelia.yimei.listener;

/** The "consult" action from the feed. */
public interface ZiXunListener {
    void zixun();
}
