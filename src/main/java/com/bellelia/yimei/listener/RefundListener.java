package com.bellelia.yimei.listener;

/** The reason given in the refund dialog. */
public interface RefundListener {
    void refund(String reason);
}
