package com.bellelia.yimei.bean;

/** Reply of isCancel: data 1 when already following. */
public class Cancel {
    private int data;

    public int getData() {
        return data;
    }
}
