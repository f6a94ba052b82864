package com.bellelia.yimei.listener;

/** The pay-password dialog: password entered, or forgot password. */
public interface OnPayOrderListener {
    void pay(String price, String pw);

    void wjmm();
}
