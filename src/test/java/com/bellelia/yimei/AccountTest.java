/*
 * Robolectric tests drive the account screens against the test server. They set text and click
 * views by id, follow the intents each screen starts into newly built activities, and read SMS
 * codes from the server. Outcomes are checked three ways: through the stored preferences, through
 * the IM client's current user, and through direct password-login calls to the API. The field main
 * keeps MainActivity's controller so a test can pause and restart it around other screens. Users
 * come from seed accounts, from logInNewUser, or from phones that freshPhone makes.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.bellelia.yimei.activity.BindingPhoneActivity;
import com.bellelia.yimei.activity.ChangePasswordActivity;
import com.bellelia.yimei.activity.ChangePhoneActivity;
import com.bellelia.yimei.activity.ForgetPasswordActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.LoginForgetPasswordActivity;
import com.bellelia.yimei.activity.RegisterActivity;
import com.bellelia.yimei.activity.SetPasswordActivity;
import com.bellelia.yimei.activity.SettingActivity;
import com.bellelia.yimei.activity.WebActivity;
import com.bellelia.yimei.fragment.TabLoginFragment1;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.fragment.TabLoginFragment2;
import com.bellelia.yimei.fragment.TabLoginFragment3;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import okio.Buffer;
import retrofit2.Call;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by password and by SMS code, third-party login, new account, forgot password, settings. */
public class AccountTest extends Harness {
    /**
     * Counter added to the clock, so two numbers made in the same microsecond still differ.
     */
    private static int seq;
    private ActivityController<MainActivity> main;

    private static String freshPhone() {
        // Builds an 11-digit number: "15" plus nine zero-padded digits taken from microseconds
        // plus the counter, modulo 10^9. A value of 42 gives "15000000042".
        return "15" + String.format("%09d", (System.nanoTime() / 1000 + seq++) % 1000000000L);
    }

    private static String sp(String key) {
        // The concatenation turns whatever SPUtils returns into a String, so tests compare against
        // "" rather than null.
        return "" + SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    private static boolean canLogIn(String phone, String password) {
        // Calls password login directly, with the password MD5-hashed as UTF-8 the way the app
        // sends it.
        JsonObject r = api("user/newLogin?type=1&username=" + phone + "&password=" + MD5Utils.MD5Encode(password, "utf-8"));
        // Counts as success only when the code is 0 and data is the string "0"; any other answer
        // is false.
        return r.get("code").getAsInt() == 0 && r.get("data").getAsString().equals("0");
    }

    /** Main on the Mine tab. */
    private MainActivity mine() {
        // index is static and read when MainActivity builds, so it must be set before the build.
        MainActivity.index = 3;
        // The controller is kept in main so that tests can pause, stop, restart and resume this
        // same activity.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Builds the screen the app started, with the intent it was given (other started intents are passed over). */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /**
     * Each pass drains every intent started so far and keeps the last one aimed at cls. Intents
     * for other screens are consumed and lost to later calls.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View tab(LoginActivity a, Class<?> cls) {
        // Returns the root view of the first fragment of that class; throws if none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls + " not shown");
    }

    private static void press(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** A tap a second after the last one (past the app's double-tap guards). */
    private static void tap(View root, int id) {
        // Without the preceding later(), a second tap right after the first could be swallowed by
        // the double-tap guard.
        later();
        root.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static void toastIs(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the "get code" button and returns the code the SMS gateway then sends to this phone. */
    private static String codeAfterTap(String phone, View root, int id) {
        // The previous code is noted so that a code left over from an earlier request is not
        // mistaken for the new one.
        String old = server.smsCode(phone);
        tap(root, id);
        waitFor(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(old));
        return server.smsCode(phone);
    }

    private static String codeAfterTap(String phone, Activity a) {
        return codeAfterTap(phone, a.getWindow().getDecorView(), R.id.tv_get_code);
    }

    /** Code tab: asks for a code for this phone and waits for the code page. */
    private static String askCode(LoginActivity login, String phone) {
        View p2 = tab(login, TabLoginFragment2.class);
        ((EditText) p2.findViewById(R.id.phone)).setText(phone);
        String code = codeAfterTap(phone, p2, R.id.tv_get_code);
        // Page 2 of the login ViewPager is the code-entry tab that enterCode fills.
        waitFor(() -> ((ViewPager) login.findViewById(R.id.login_viewpage)).getCurrentItem() == 2);
        return code;
    }

    /**
     * Typing the code is the only step; the test then waits for whatever the screen does on its
     * own.
     */
    private static void enterCode(LoginActivity login, String code) {
        ((EditText) tab(login, TabLoginFragment3.class).findViewById(R.id.rectangleBoxEditText)).setText(code);
    }

    /** Password tab: logs in as the seed user and waits for the login screen to close. */
    private static void logInWithSeedPassword(LoginActivity login) {
        // On the code tab, switch_tv changes to the password tab, where tv_get_code serves as the
        // login button.
        tap(tab(login, TabLoginFragment2.class), R.id.switch_tv);
        View p1 = tab(login, TabLoginFragment1.class);
        ((EditText) p1.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) p1.findViewById(R.id.psd_et)).setText("123456");
        tap(p1, R.id.tv_get_code);
        // Success is judged by the login screen finishing, so a refused login makes this wait
        // rather than fail at once.
        waitFor(login::isFinishing);
    }

    /**
     * Both fields are filled before the button is pressed, so one call covers both the mismatch
     * case and the success case.
     */
    private static void setPasswords(SetPasswordActivity set, String p1, String p2) {
        type(set, R.id.pwd_et, p1);
        type(set, R.id.pwd_et2, p2);
        press(set, R.id.toLogin);
    }

    @Test
    public void passwordLoginFromMine() {
        MainActivity m = mine();
        // The logged-out name must show first, so the later name change proves the login reached
        // this screen.
        waitFor(() -> "未登录".equals(text(m, R.id.username)));
        press(m, R.id.guanzhu_ll);
        LoginActivity login = open(m, LoginActivity.class);
        // Main is stopped while the login screen is on top, and later restarted, so that its
        // resume path is what reloads the user.
        main.pause().stop();
        logInWithSeedPassword(login);
        assertFalse(sp("PERSONAL_TOKEN").isEmpty());
        assertEquals("10001", RongIMClient.getCurrentUserId());
        main.restart().resume();
        // Both the displayed name and the stored ID must update; the seed user's ID is 10001.
        waitFor(() -> "小美".equals(text(m, R.id.username)) && "10001".equals(sp("ID")));
    }

    @Test
    public void passwordLoginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(tab(login, TabLoginFragment2.class), R.id.switch_tv);
        View p1 = tab(login, TabLoginFragment1.class);
        EditText phone = p1.findViewById(R.id.phone_et), psd = p1.findViewById(R.id.psd_et);
        // Ten digits, one short of a phone number, so the format check refuses the input before
        // any request is sent.
        phone.setText("1380000000");
        psd.setText("123456");
        tap(p1, R.id.tv_get_code);
        toastIs("手机格式错误");
        phone.setText("13800000001");
        psd.setText("");
        tap(p1, R.id.tv_get_code);
        toastIs("请输入密码");
        // The phone format and password are now valid but the password is wrong, so only the
        // server can refuse it.
        psd.setText("654321");
        tap(p1, R.id.tv_get_code);
        toastIs("账号或密码错误");
        // None of the three refusals may store a token or close the screen.
        assertEquals("", sp("PERSONAL_TOKEN"));
        assertFalse(login.isFinishing());
    }

    /** Login and password calls send the password in the request body, never in the URL. */
    @Test
    public void passwordsStayOutOfTheUrl() throws Exception {
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // The Calls are built but never executed; request() alone produces the OkHttp request to
        // inspect.
        for (Call<BaseRespone> c : Arrays.asList(api.login("d", "13800000001", "android", "pw", "1", "", ""),
                api.register("13800000001", "", "pw", "android", "1", ""), api.setPassword("pw", "13800000001"),
                api.forgetPwd("pw", "13800000001", "1"), api.setPayPassword("1", "pw", "t"),
                api.verifyPayPassword("pw", "t"), api.editPwd("pw", "pw", "t"))) {
            assertFalse(c.request().url().toString().contains("pw"));
            Buffer body = new Buffer();
            c.request().body().writeTo(body);
            // "=pw" shows that the password went out as a form field value in the body.
            assertTrue(body.readUtf8().contains("=pw"));
        }
    }

    /** After the screen is recreated (a rotation), the tabs still log in. */
    @Test
    public void passwordLoginAfterRecreate() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate() replaces the activity, so c.get() afterwards returns the new instance, whose
        // tabs are then used.
        c.recreate();
        LoginActivity login = c.get();
        logInWithSeedPassword(login);
    }

    @Test
    public void smsCodeLoginFromPlus() {
        MainActivity m = mine();
        press(m, R.id.item_fb_ll);
        LoginActivity login = open(m, LoginActivity.class);
        String code = askCode(login, "13800000002");
        View p3 = tab(login, TabLoginFragment3.class);
        assertEquals("验证码已发送至13800000002", text(login, R.id.phone_tv));
        assertTrue(((android.widget.TextView) p3.findViewById(R.id.tv_get_code)).getText().toString().startsWith("重新发送("));
        // The wrong code is the sent code plus one, wrapped at 10^6 and padded to six digits, so
        // it always differs: "999999" becomes "000000".
        enterCode(login, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        toastIs("验证码错误");
        assertFalse(login.isFinishing());
        // when the 60 s count ends, "重新发送" sends a new code to the same phone and counts again
        android.widget.TextView resend = p3.findViewById(R.id.tv_get_code);
        // Moves the main looper's clock on 60 seconds so the countdown reaches its end without
        // real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        code = codeAfterTap("13800000002", p3, R.id.tv_get_code);
        // A restarted countdown shows that the resend was accepted as a new request.
        waitFor(() -> resend.getText().toString().startsWith("重新发送("));
        enterCode(login, code);
        waitFor(login::isFinishing);
        // The code login makes the IM client's user 10002, this seed phone's user.
        assertEquals("10002", RongIMClient.getCurrentUserId());
        assertFalse(sp("PERSONAL_TOKEN").isEmpty());
    }

    @Test
    public void wechatLoginBindsNewPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.weixin_img);
        BindingPhoneActivity bind = open(login, BindingPhoneActivity.class);
        // A phone no account uses, so binding it leads on to the set-password screen.
        String phone = freshPhone();
        type(bind, R.id.phone_et, phone);
        type(bind, R.id.psd_et, codeAfterTap(phone, bind));
        press(bind, R.id.binding_tv);
        SetPasswordActivity set = open(bind, SetPasswordActivity.class);
        setPasswords(set, "wx1234", "wx1234");
        waitFor(set::isFinishing);
        // Finishing the password screen must also close the bind screen and the login screen
        // beneath it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        // After binding, a type=3 login for that third-party id answers with data "0".
        assertEquals("0", api("user/newLogin?type=3&uid=standin_weixin_uid").get("data").getAsString());
        assertTrue(canLogIn(phone, "wx1234"));
    }

    @Test
    public void qqLoginBindsExistingPhone() {
        // u holds the new user's ID at [0] and phone at [2]. [1] is used as the token elsewhere in
        // these tests.
        String[] u = logInNewUser();
        // Clearing the token makes the login screen act as logged out, although the account
        // exists.
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, R.id.qq_img);
        BindingPhoneActivity bind = open(login, BindingPhoneActivity.class);
        type(bind, R.id.phone_et, u[2]);
        type(bind, R.id.psd_et, codeAfterTap(u[2], bind));
        press(bind, R.id.binding_tv);
        // An existing phone skips the set-password screen, so the bind screen closes directly and
        // the login is that user's.
        waitFor(bind::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(u[0], RongIMClient.getCurrentUserId());
    }

    @Test
    public void newAccountBySmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = freshPhone();
        // An unregistered phone's code leads on to the set-password screen instead of logging in.
        enterCode(login, askCode(login, phone));
        SetPasswordActivity set = open(login, SetPasswordActivity.class);
        press(set, R.id.register_tv);
        // This checks only that the register link starts RegisterActivity. The set-password screen
        // stays in front and is used next.
        started(set, RegisterActivity.class);
        setPasswords(set, "abc123", "abc124");
        // Mismatched passwords are refused on the device with a toast; the matching pair that
        // follows registers the account.
        toastIs("两次密码输入的不一致");
        setPasswords(set, "abc123", "abc123");
        waitFor(set::isFinishing);
        assertTrue(login.isFinishing());
        assertFalse(sp("PERSONAL_TOKEN").isEmpty());
        // The account can then log in with the chosen password, which shows that it was stored on
        // the server.
        assertTrue(canLogIn(phone, "abc123"));
    }

    @Test
    public void forgotPasswordBothScreens() {
        String[] u = logInNewUser();
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(tab(login, TabLoginFragment2.class), R.id.switch_tv);
        tap(tab(login, TabLoginFragment1.class), R.id.forget_password_tv);
        LoginForgetPasswordActivity f = open(login, LoginForgetPasswordActivity.class);
        type(f, R.id.et_phone, u[2]);
        type(f, R.id.et_code, codeAfterTap(u[2], f));
        type(f, R.id.et_password, "reset1");
        press(f, R.id.change_password_tv);
        waitFor(f::isFinishing);
        assertTrue(canLogIn(u[2], "reset1"));
        // The password from before the reset must stop working, not just the new one start
        // working.
        assertFalse(canLogIn(u[2], "123456"));

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, new Intent().putExtra("type", "1")).setup().get();
        press(set, R.id.forget_password_tv);
        ForgetPasswordActivity g = open(set, ForgetPasswordActivity.class);
        type(g, R.id.et_phone, u[2]);
        String code = codeAfterTap(u[2], g);
        // A five-digit code can never match the six-digit code sent, so the first attempt is
        // always refused.
        type(g, R.id.et_code, "12345");
        type(g, R.id.et_password, "reset2");
        press(g, R.id.change_password_tv);
        toastIs("验证码错误");
        type(g, R.id.et_code, code);
        press(g, R.id.change_password_tv);
        waitFor(g::isFinishing);
        assertTrue(canLogIn(u[2], "reset2"));
        // The second reset also invalidates the first reset's password.
        assertFalse(canLogIn(u[2], "reset1"));
    }

    @Test
    public void settings() {
        String[] u = logInNewUser();
        MainActivity m = mine();
        // The default name is the word shown plus the phone's last four digits (substring(7) of 11
        // digits). The IM login must match the user before the settings screens are used.
        waitFor(() -> ("用户" + u[2].substring(7)).equals(text(m, R.id.username)) && u[0].equals(RongIMClient.getCurrentUserId()));
        press(m, R.id.setting_img);
        SettingActivity s = open(m, SettingActivity.class);

        press(s, R.id.change_password);
        ChangePasswordActivity cp = open(s, ChangePasswordActivity.class);
        // A wrong old password must be refused with a toast while the screen stays open. The retry
        // then uses 123456, the password the new user starts with.
        type(cp, R.id.et_password, "999999");
        type(cp, R.id.et_new_password, "pass22");
        type(cp, R.id.et_new_password2, "pass22");
        press(cp, R.id.ok_tv);
        toastIs("原密码错误");
        assertFalse(cp.isFinishing());
        type(cp, R.id.et_password, "123456");
        press(cp, R.id.ok_tv);
        waitFor(cp::isFinishing);
        assertTrue(canLogIn(u[2], "pass22"));

        press(s, R.id.change_phone);
        ChangePhoneActivity ph = open(s, ChangePhoneActivity.class);
        String np = freshPhone();
        type(ph, R.id.et_phone, np);
        type(ph, R.id.et_code, codeAfterTap(np, ph));
        press(ph, R.id.ok_tv);
        waitFor(ph::isFinishing);
        // The changed password follows the account to the new phone, and the old phone no longer
        // logs in.
        assertTrue(canLogIn(np, "pass22"));
        assertFalse(canLogIn(u[2], "pass22"));

        press(s, R.id.web_ll);
        assertEquals("用户协议", text(open(s, WebActivity.class), R.id.tv_title));

        press(s, R.id.out_tv);
        // Logging out asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(s::isFinishing);
        // Concatenating the three values checks that all of them are cleared by a single
        // comparison.
        assertEquals("", sp("PERSONAL_TOKEN") + sp("ID") + sp("IMTOKEN"));
        assertNull(RongIMClient.getCurrentUserId());
        started(s, LoginActivity.class);
        // Main is cycled through the pause-to-resume sequence so that it rereads the state and
        // shows the logged-out name again.
        main.pause().stop().restart().resume();
        waitFor(() -> "未登录".equals(text(m, R.id.username)));
    }
}
