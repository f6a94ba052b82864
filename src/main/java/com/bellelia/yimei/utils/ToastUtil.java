/*
 * Shows short or long toasts through one helper that ignores a null context and a null or empty
 * message.
 */
package com.bellelia.yimei.utils;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts; a null or empty message shows nothing. */
public class ToastUtil {

    public static void ToastMsgShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void ToastMsgLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int length) {
        if (context == null || msg == null || msg.length() == 0) return;
        // Uses the application context, so the toast holds no reference to a calling activity.
        Toast.makeText(context.getApplicationContext(), msg, length).show();
    }
}
