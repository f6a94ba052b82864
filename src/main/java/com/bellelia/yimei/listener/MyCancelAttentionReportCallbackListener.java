package com.bellelia.yimei.listener;

/** The choice in the follow/unfollow/report menu. */
public interface MyCancelAttentionReportCallbackListener {
    void cancelAttention();

    void attention();

    void report();
}
