// Stand-in for the RongCloud IM SDK (io.rong.common.RLog): logging.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
