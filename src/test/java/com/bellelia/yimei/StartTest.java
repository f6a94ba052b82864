/*
 * Covers the app's start: Welcome's agreement dialog, Main's tabs, its publish button and
 * back-to-exit, the update dialog, and the IM and hot-fix work on start. Several checks rest on
 * state that outlives one activity build: the stored agreement answer, the static
 * MainActivity.index, the login and the server's version, which versionCheck puts back in a
 * finally block. dialog() and started() read what Robolectric recorded: the latest dialog and the
 * next started intent.
 */
package com.bellelia.yimei;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.PublishActivity;
import com.bellelia.yimei.fragment.GuweiFragmentNew;
import com.bellelia.yimei.fragment.IndexFragmentNew;
import com.bellelia.yimei.fragment.MsgFragment;
import com.bellelia.yimei.fragment.MyFragment;
import com.bellelia.yimei.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Harness {

    /**
     * Returns the latest dialog shown by any activity, so a new activity that shows none still
     * yields the previous one.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Consumes the intent, so the next call sees the one after it; null when nothing was started.
     */
    private static String started(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Refusing the agreement closes Welcome; accepting opens Main; later starts skip it and wait 2 s. */
    @Test
    public void welcome() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Refusing finishes Welcome without starting anything, and the refusal is not remembered,
        // since the next Welcome asks again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(w::isFinishing);
        assertNull(started(w));

        WelcomeActivity w2 = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog agreement = dialog();
        assertTrue(agreement.isShowing());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek does not consume the intent, so started() can still read it.
        waitFor(() -> shadowOf(w2).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(w2));

        // Timing starts before the build, so the measured delay covers setup as well as the wait.
        long t0 = System.nanoTime();
        WelcomeActivity w3 = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The latest dialog is still the second Welcome's, which proves the accepted agreement was
        // stored and not shown again.
        assertSame(agreement, dialog());
        assertNull(shadowOf(w3).peekNextStartedActivity());
        waitFor(() -> shadowOf(w3).peekNextStartedActivity() != null);
        assertTrue(System.nanoTime() - t0 >= 2000_000_000L);
        assertEquals(MainActivity.class.getName(), started(w3));
        assertTrue(w3.isFinishing());
    }

    /** The tabs show their fragments; "+" needs a login; back twice exits. */
    @Test
    public void tabsAddAndBack() {
        MainActivity.index = 0;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arrays pair by position; clicking ids[i] sets index to (i + 1) % 4, so the first tab
        // gives 1 and the last gives 0.
        int[] ids = {R.id.nav_item_fx, R.id.nav_item_tz, R.id.nav_item_wd, R.id.nav_item_sy};
        Class<?>[] tabs = {GuweiFragmentNew.class, MsgFragment.class, MyFragment.class, IndexFragmentNew.class};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals((i + 1) % 4, MainActivity.index);
            for (Class<?> tab : tabs) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag(tab.getName());
                // For each click only the clicked tab's fragment is visible; the others may be
                // absent or hidden, and both count as not visible.
                assertEquals(tab.getSimpleName(), tab == tabs[i], f != null && f.isVisible());
            }
        }

        click(a, R.id.item_fb_ll);
        assertEquals(LoginActivity.class.getName(), started(a));
        logInNewUser();
        tick();
        click(a, R.id.item_fb_ll);
        assertEquals(PublishActivity.class.getName(), started(a));

        back(a);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The second back calls System.exit; a security manager whose checkExit throws turns that
        // into an exception carrying the status, so the test JVM keeps running, while
        // checkPermission allows everything else.
        SecurityManager sm = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(a);
            fail("the second back did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager keeps exit blocking from leaking into later tests.
            System.setSecurityManager(sm);
        }
        assertTrue(a.isFinishing());
    }

    private static void back(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The update dialog needs the storage permission and a server versionCode above the app's. */
    @Test
    public void versionCheck() {
        // A server versionCode of 2 is above the app's; the finally block sets it back so other
        // tests see no update.
        server.setVersion("2", "1.1");
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> shadowOf(c.get()).getLastRequestedPermission() != null);
            // Before the permission is granted, Main only asks for it and shows no dialog.
            assertNull(dialog());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Driving Main through restart and resume runs the check again, now with the
            // permission granted.
            c.pause().stop().restart().resume();
            waitFor(() -> dialog() != null);
            AlertDialog update = dialog();
            assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
            update.dismiss();

            server.setVersion("1", "1.0");
            c.pause().stop().restart().resume();
            waitForHttp();
            // With the server back at the app's version, the latest dialog is still the dismissed
            // one, so no new dialog appeared.
            assertSame(update, dialog());
        } finally {
            server.setVersion("1", "1.0");
        }
    }

    /** With a stored login the start fetches the IM token and connects as that user; the hot-fix query runs. */
    @Test
    public void imConnectAndHotFix() {
        String[] me = logInNewUser();
        // Logging out first means the user id checked below can only come from this start's
        // connect.
        RongIMClient.getInstance().logout();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> me[0].equals(RongIMClient.getCurrentUserId()));
        // The stored token embeds the user id, which ties the fetched token to this user.
        assertTrue(SPUtils.get(RuntimeEnvironment.getApplication(), "IMTOKEN", "").toString().startsWith("im_" + me[0] + "_"));
        // Any entry under that log tag shows the hot-fix query ran.
        assertFalse(ShadowLog.getLogsForTag("SophixManager").isEmpty());
    }
}
