package com.bellelia.yimei.listener;

/** The choice in the photo dialog: take a picture or pick from the album. */
public interface MyCallbackListener {
    void photograph();

    void album();
}
