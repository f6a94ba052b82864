package com.bellelia.yimei.listener;

/** A list row picked, by position. */
public interface MyOnItemCallBackListener {
    void onItemCallBack(int position);
}
