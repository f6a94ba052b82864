package com.bellelia.yimei.listener;

/** The kind of withdrawal account to add. */
public interface MySetAccountCallbackListener {
    void bank();

    void alipay();
}
