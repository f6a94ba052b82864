/*
 * Receives RongIM push notification events by extending PushMessageReceiver. Both the arrival and
 * the click callback only write the same log line and return false, so nothing here changes what
 * happens to the notification.
 */
package com.bellelia.yimei.Receiver;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送 广播监听
 */

public class SealNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.i("RongLog","来新消息啦+++++++++++++++++++++++++++++++++++++");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.i("RongLog","来新消息啦+++++++++++++++++++++++++++++++++++++");
        return false;
    }

}
