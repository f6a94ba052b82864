// Stand-in for the RongCloud IM kit's io.rong.subscaleview.Utils: screen helper.
package io.rong.subscaleview;

import android.content.Context;

public class Utils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
