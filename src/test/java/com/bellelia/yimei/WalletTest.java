/*
 * Drives the wallet screens under Robolectric against the test server: balance and record tabs, a
 * record's detail, adding, editing and deleting withdrawal accounts, setting a pay password, and
 * withdrawing. Each flow opens the next screen from the intent the previous one started, so extras
 * pass as in the app, and checks the outcome both on screen and with direct api calls. Tests on
 * the SEED account share its server state: withdraw lowers its balance by 100 and sets a pay
 * password if none exists, so the checks read the balance at run time instead of expecting a fixed
 * figure. Fresh users start with no accounts and no pay password.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.yimei.activity.AddAccountActivity;
import com.bellelia.yimei.activity.CashWithdrawalNewActivity;
import com.bellelia.yimei.activity.CashWithdrawalResultActivity;
import com.bellelia.yimei.activity.ChangeAndDeleteAccountActivity;
import com.bellelia.yimei.activity.ConfirmPasswordActivity;
import com.bellelia.yimei.activity.MyWalletActivity;
import com.bellelia.yimei.activity.SelectAccountActivity;
import com.bellelia.yimei.activity.SetPayPasswordActivity;
import com.bellelia.yimei.activity.SetPayPasswordTwoActivity;
import com.bellelia.yimei.activity.WalletDetailedActivity;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends Harness {
    /**
     * Login phone of a pre-existing account that already has wallet records; it logs in with
     * password 123456.
     */
    static final String SEED = "13800000001";
    /**
     * An ID number the pay-password screen accepts; the one typed in setPayPassword differs only
     * in its last digit and is refused.
     */
    static final String ID_CARD = "110105199003071239";

    /**
     * Consumes the next started intent, fails unless it targets type, and builds the activity from
     * that intent; if nothing was started, i is null and the call throws.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static double balance(String token) {
        // The balance comes straight from the server as a double, for comparison with the screen's
        // text or within a tolerance.
        return api("user/getUserInfoByToken?token=" + token).getAsJsonObject("data").get("balance").getAsDouble();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        // setText runs text watchers at once; idling the main looper then runs any work they
        // posted, so a screen that the typing starts, as in setPayPassword, can be opened right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment f) {
        // Needs the fragment's view to exist, so the fragment must already be created and
        // attached.
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the screen's answers (pay password set or not) arrive, then picks the first account on SelectAccountActivity. */
    private static void chooseAccount(CashWithdrawalNewActivity cw) {
        waitForHttp();
        later();
        click(cw, R.id.account_ll);
        Intent req = shadowOf(cw).getNextStartedActivity();
        SelectAccountActivity sel = Robolectric.buildActivity(SelectAccountActivity.class, req).setup().get();
        RecyclerView rv = sel.findViewById(R.id.recyclerView);
        // Waits for at least two rows to load, then picks the first.
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(0).findViewById(R.id.account_ll).performClick();
        assertTrue(sel.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the result
        // intent is delivered to cw by hand.
        shadowOf(cw).receiveResult(req, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
    }

    private static CashWithdrawalNewActivity withdrawScreen() {
        CashWithdrawalNewActivity cw = Robolectric.buildActivity(CashWithdrawalNewActivity.class).setup().get();
        // The label gets this prefix once the screen's balance request has been answered.
        waitFor(() -> text(cw, R.id.my_price_tv).startsWith("可提现金额"));
        return cw;
    }

    private static void addBankCard(String token) {
        // Adds a type 1 account through the api, so a fresh user has an account to pick without
        // going through the add screen.
        api("user/addUserBankCard?withdrawType=1&bankName=CMB&bankAccount=Hefei&cardCode=6225880011112222&realName=Wang&token=" + token);
    }

    @Test
    public void walletBalanceTabsAndRecordDetail() {
        String token = login(SEED, "123456");
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        String deduction = api("user/queryUserWallet?token=" + token).getAsJsonObject("data").get("deductionMoney").getAsString();
        // Both labels fill after requests; price_tv shows Java's default double text, so a balance
        // of 100 must read "100.0", while the deduction is compared as the server's string.
        waitFor(() -> text(a, R.id.price_tv).equals(balance(token) + "") && text(a, R.id.price_dt_tv).equals(deduction));
        // Fragment 0 is the first record tab; its list must reach three rows, newest first.
        RecyclerView rewards = list(a.getSupportFragmentManager().getFragments().get(0));
        waitFor(() -> rewards.getChildCount() == 3);
        View newest = rewards.getChildAt(0);
        assertEquals("红包", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("+88.50", ((TextView) newest.findViewById(R.id.price)).getText().toString());

        newest.findViewById(R.id.onlick_ll).performClick();
        WalletDetailedActivity d = open(a, WalletDetailedActivity.class);
        waitFor(() -> text(d, R.id.status).equals("已到账"));
        assertEquals("+88.50", text(d, R.id.price_tv));
        assertEquals("1美官方", text(d, R.id.apply_time)); // no consuming user: the creator
        assertEquals("红包", text(d, R.id.name_tv));
    }

    /** After the system recreates the wallet, its record tabs load again. */
    @Test
    public void walletTabsAfterRecreate() {
        login(SEED, "123456");
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class).setup();
        c.recreate();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the position 0 fragment that the recreated activity holds.
        RecyclerView rewards = list(c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0"));
        waitFor(() -> rewards.getChildCount() == 3);
    }

    @Test
    public void addEditAndDeleteAccount() {
        String token = logInNewUser()[1];
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        click(w, R.id.my_account_ll);
        ActivityController<SelectAccountActivity> ctl = Robolectric.buildActivity(SelectAccountActivity.class,
                shadowOf(w).getNextStartedActivity()).setup();
        SelectAccountActivity sel = ctl.get();
        // A fresh user has no accounts, so the empty-state view shows.
        waitFor(() -> sel.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);

        later();
        click(sel, R.id.add_tv);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 银行卡
        AddAccountActivity add = open(sel, AddAccountActivity.class);
        click(add, R.id.ok_tv);
        // An empty form is refused with a toast.
        assertEquals("请输入银行卡号", toast());
        type(add, R.id.cardCode, "6222020000001111");
        type(add, R.id.bankName, "工商银行");
        type(add, R.id.bankAccount, "合肥分行");
        type(add, R.id.realName, "张三");
        later();
        click(add, R.id.ok_tv);
        waitFor(add::isFinishing);

        // Running the list screen through restart and resume reloads it; two rows then show, with
        // the new card's number in the first.
        ctl.pause().stop().restart().resume();
        RecyclerView rv = sel.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("6222020000001111", ((TextView) rv.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.account_ll).performClick();
        ChangeAndDeleteAccountActivity edit = open(sel, ChangeAndDeleteAccountActivity.class);
        assertEquals("工商银行", text(edit, R.id.bankName));
        type(edit, R.id.bankName, "农业银行");
        later();
        click(edit, R.id.ok_tv);
        waitFor(edit::isFinishing);
        // The server record shows that the edit reached the server, not just the screen.
        JsonObject card = api("user/getUserBankCards?token=" + token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("农业银行", card.get("bankName").getAsString());

        rv.getChildAt(0).findViewById(R.id.account_ll).performClick();
        ChangeAndDeleteAccountActivity del = open(sel, ChangeAndDeleteAccountActivity.class);
        later();
        click(del, R.id.delete_tv);
        // Deleting asks for confirmation, and its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(del::isFinishing);
        assertEquals(0, api("user/getUserBankCards?token=" + token).getAsJsonArray("data").size());
    }

    @Test
    public void alipayAccountNeedsRealName() {
        String token = logInNewUser()[1];
        // The withdrawType 3 extra switches the screen to its second set of fields, cardCode2 and
        // realName2.
        AddAccountActivity add = Robolectric.buildActivity(AddAccountActivity.class,
                new Intent().putExtra("withdrawType", 3)).setup().get();
        type(add, R.id.cardCode2, "zhang@example.com");
        click(add, R.id.ok_tv);
        // The account alone is not enough; the real name is required as well.
        assertEquals("请输入真实姓名", toast());
        type(add, R.id.realName2, "张三");
        later();
        click(add, R.id.ok_tv);
        waitFor(add::isFinishing);
        JsonObject card = api("user/getUserBankCards?token=" + token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, card.get("withdrawType").getAsInt());
        assertEquals("zhang@example.com", card.get("cardCode").getAsString());
    }

    @Test
    public void setPayPassword() {
        String[] me = logInNewUser();
        // The first screen fills its phone field from this stored value, as the next assert shows.
        SPUtils.put(RuntimeEnvironment.getApplication(), "PHONE", me[2]);
        SetPayPasswordActivity s1 = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
        assertEquals(me[2], text(s1, R.id.et_phone));
        click(s1, R.id.tv_get_code);
        waitFor(() -> "发送成功".equals(toast()));
        // The code comes from the test server's record of the SMS it sent to that phone.
        type(s1, R.id.et_code, server.smsCode(me[2]));
        type(s1, R.id.id_code, "110105199003071230"); // wrong check digit
        click(s1, R.id.change_password_tv);
        assertEquals("请输入正确的身份证号", toast());
        type(s1, R.id.id_code, ID_CARD);
        later();
        click(s1, R.id.change_password_tv);
        // Verification is asynchronous; the next screen starts only after the server answers.
        waitFor(() -> shadowOf(s1).peekNextStartedActivity() != null);
        SetPayPasswordTwoActivity s2 = open(s1, SetPayPasswordTwoActivity.class);
        type(s2, R.id.psd_et, "246810");
        // Typing the six digits is enough to start the confirm screen; no button is pressed.
        ConfirmPasswordActivity s3 = open(s2, ConfirmPasswordActivity.class);
        type(s3, R.id.psd_et, "246811");
        // A mismatch only shows a toast; typing the right password on the same screen then
        // completes the flow.
        assertEquals("两次密码输入不一样", toast());
        type(s3, R.id.psd_et, "246810");
        waitFor(s3::isFinishing);
        assertEquals("设置成功", toast());
        // Success finishes all three screens of the flow.
        assertTrue(s1.isFinishing() && s2.isFinishing());
        // "0" here means a password is set, and "0" from verifyPayPassword means the MD5 of the
        // digits matches the stored one.
        assertEquals("0", api("user/verifyPayPasswordIsNull?token=" + me[1]).get("data").getAsString());
        assertEquals("0", api("user/verifyPayPassword?token=" + me[1] + "&payPassword="
                + MD5Utils.MD5Encode("246810", "utf-8")).get("data").getAsString());
    }

    @Test
    public void withdraw() {
        String token = login(SEED, "123456");
        // "1" from verifyPayPasswordIsNull means none is set; only then is 123456 set, so repeated
        // runs on the same account keep one password.
        if (api("user/verifyPayPasswordIsNull?token=" + token).get("data").getAsString().equals("1"))
            api("user/setPayPassword?idCard=" + ID_CARD + "&payPassword=" + MD5Utils.MD5Encode("123456", "utf-8") + "&token=" + token);
        // Read at run time, since each run lowers the seeded balance by 100.
        double before = balance(token);
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        click(w, R.id.cash_withdrawal);
        CashWithdrawalNewActivity cw = open(w, CashWithdrawalNewActivity.class);
        waitFor(() -> text(cw, R.id.my_price_tv).equals("可提现金额¥" + before));
        click(cw, R.id.all_price_tv);
        // The all-amount button copies the whole balance in the same default double text.
        assertEquals("" + before, text(cw, R.id.price_et));
        chooseAccount(cw);
        String account = text(cw, R.id.account_tv);
        type(cw, R.id.price_et, "100");

        click(cw, R.id.ok_tv);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_psd_et)).setText("000000");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong password leaves the balance untouched; the 0.001 delta absorbs double rounding.
        assertEquals(before, balance(token), 0.001);

        later();
        click(cw, R.id.ok_tv);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_psd_et)).setText("123456");
        waitFor(cw::isFinishing);
        CashWithdrawalResultActivity r = open(cw, CashWithdrawalResultActivity.class);
        assertEquals("¥100", text(r, R.id.price_tv));
        assertEquals(account, text(r, R.id.account_tv));
        // The amount is deducted at once, while the record below still shows a pending status.
        assertEquals(before - 100, balance(token), 0.001);

        MyWalletActivity w2 = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Fragment 1 is the withdrawal tab; its newest row shows the amount as a negative figure.
        RecyclerView withdrawals = list(w2.getSupportFragmentManager().getFragments().get(1));
        waitFor(() -> withdrawals.getChildCount() > 1);
        assertEquals("-100", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertEquals("(审核中)", ((TextView) withdrawals.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void refusals() {
        // The checks fire in this order: an account chosen, an amount of at least 100, a pay
        // password set, then the server's balance check.
        String token = logInNewUser()[1];
        addBankCard(token);
        CashWithdrawalNewActivity cw = withdrawScreen();
        click(cw, R.id.ok_tv);
        assertEquals("请选择提现账户", toast());
        chooseAccount(cw);
        // 99.99 is just under the 100 minimum.
        type(cw, R.id.price_et, "99.99");
        later();
        click(cw, R.id.ok_tv);
        assertEquals("最低提现金额100元", toast());
        // no pay password yet: the set-password screen opens instead of the dialog
        type(cw, R.id.price_et, "100");
        later();
        click(cw, R.id.ok_tv);
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(cw).getNextStartedActivity().getComponent().getClassName());

        // with a pay password, a balance under the amount is refused by the server
        api("user/setPayPassword?idCard=" + ID_CARD + "&payPassword=" + MD5Utils.MD5Encode("123456", "utf-8") + "&token=" + token);
        CashWithdrawalNewActivity cw2 = withdrawScreen();
        chooseAccount(cw2);
        type(cw2, R.id.price_et, "100");
        // The label turns into a warning as soon as the amount exceeds the balance, yet submitting
        // still goes ahead and is left to the server to refuse.
        assertEquals("输入金额已超过可提现余额", text(cw2, R.id.my_price_tv));
        later();
        click(cw2, R.id.ok_tv);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_psd_et)).setText("123456");
        waitFor(() -> "余额不足".equals(toast()));
        // No result screen is started after the refusal.
        assertNull(shadowOf(cw2).getNextStartedActivity());
    }
}
