package com.bellelia.yimei.utils;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack of started activities (weakly held; finished ones are skipped) and the tap debounce.
 * The debounce reads SystemClock, so under Robolectric it follows the looper's clock.
 */
public class ActivityUtils {

    private static final List<WeakReference<Activity>> stack = new ArrayList<>();
    private static WeakReference<Application> app;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static final int MIN_CLICK_DELAY_TIME2 = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME2;
    private static long lastClickTime2 = -MIN_CLICK_DELAY_TIME2;

    public static synchronized void push(Activity activity) {
        // Another Application instance means a new process (or a new test): start afresh.
        if (app == null || app.get() != activity.getApplication()) {
            app = new WeakReference<>(activity.getApplication());
            stack.clear();
            lastClickTime = lastClickTime2 = -MIN_CLICK_DELAY_TIME2;
        }
        stack.add(new WeakReference<>(activity));
    }

    /** The most recently pushed activity that is still alive, or null. */
    public static synchronized Activity peek() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a == null || a.isFinishing() || a.isDestroyed()) {
                stack.remove(i);
            } else {
                return a;
            }
        }
        return null;
    }

    /** True when the tap may go through: at least 500 ms since the last tap that went through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long d = now - lastClickTime;
        // A clock that went back (a new test run, a reboot) lets the tap through.
        if (d >= MIN_CLICK_DELAY_TIME || d < 0) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Same as isFastClick with its own clock and 1000 ms, for the save/submit buttons. */
    public static synchronized boolean isFastClick2() {
        long now = SystemClock.elapsedRealtime();
        long d = now - lastClickTime2;
        if (d >= MIN_CLICK_DELAY_TIME2 || d < 0) {
            lastClickTime2 = now;
            return true;
        }
        return false;
    }

    /** Dims the activity's window behind a popup; 1 restores it. */
    public static void setBackgroundAlph(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
