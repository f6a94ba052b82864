package com.bellelia.yimei.listener;

/** An order filled in the send-order dialog of a chat. */
public interface OnSendOrderListener {
    void send(String title, String price, String remarks, String targetId);
}
