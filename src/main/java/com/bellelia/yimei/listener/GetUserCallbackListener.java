package com.bellelia.yimei.listener;

import com.bellelia.yimei.bean.UserInfo;

/** Receives the signed-in user's profile once it is loaded. */
public interface GetUserCallbackListener {
    void getUser(UserInfo userInfo);
}
