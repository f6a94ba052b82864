package com.bellelia.yimei.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Window helpers. */
public class Utils {

    /** Dark status-bar icons (for light backgrounds) when dark is true, light icons otherwise; API 23+. */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
