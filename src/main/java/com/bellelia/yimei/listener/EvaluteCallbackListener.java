package com.bellelia.yimei.listener;

/** Told when a comment is added to or deleted from a work. */
public interface EvaluteCallbackListener {
    void add();

    void delete();
}
