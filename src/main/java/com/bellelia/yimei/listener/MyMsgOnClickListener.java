package com.bellelia.yimei.listener;

/** Actions on a row of the conversation list. */
public interface MyMsgOnClickListener {
    void chat(int position, String userId, String title);

    void goDetail(String userId);

    void remove(int position, String userId);
}
