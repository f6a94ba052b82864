package com.bellelia.yimei.listener;

/** Actions from the login tabs. */
public interface TabLoginOnClickListener {
    void onClick();

    void getCode(String phone);

    void getPhoneAndCode(String phone, String code);
}
