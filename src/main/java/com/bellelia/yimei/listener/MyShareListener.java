package com.bellelia.yimei.listener;

/** Actions from a row of the video feed. */
public interface MyShareListener {
    void share(String url);

    void show(String productionId, String userId, EvaluteCallbackListener listener);

    void goUser(int position);

    void zixun();

    void ranking();

    void kua();
}
