/*
 * Drives the beauty-app screens end to end under Robolectric as a logged-in user, then checks both
 * what each screen shows and what the backend reports afterwards through Harness's api calls. Most
 * tests follow one path: log in, open Mine, tap an entry, catch the intent it started with
 * started(), build that activity with open(), then act on rows found by order number. Results from
 * pickers are handed back by hand through receiveResult. The static token, set by each login, is
 * shared by the backend queries. PayTask.PAID_FOR_TESTS and MainActivity.index are static too, so
 * they are reset in place.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bellelia.yimei.activity.CardGuWenActivity;
import com.bellelia.yimei.activity.ConfirmationOfCardActivity;
import com.bellelia.yimei.activity.ConfirmationOfFuJiaActivity;
import com.bellelia.yimei.activity.ConfirmationOfOrderActivity;
import com.bellelia.yimei.activity.MyCardActivity;
import com.bellelia.yimei.activity.MyDiscountListActivity;
import com.bellelia.yimei.activity.MySelCardActivity;
import com.bellelia.yimei.activity.OrderActivity;
import com.bellelia.yimei.activity.PayActivity;
import com.bellelia.yimei.activity.SelDiscountListActivity;
import com.bellelia.yimei.fragment.rong.CardMessage;
import com.bellelia.yimei.fragment.rong.OrderMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, payment, coupons and beauty cards, as the seed user whose orders and cards the staff made. */
@Config(qualifiers = "w400dp-h2000dp")
public class OrderTest extends Harness {
    /**
     * SEED is the phone number used both to log in and to fill forms; ID_CARD is the identity
     * number the forms accept.
     */
    static final String SEED = "13800000001", ID_CARD = "110105199003071239";
    /**
     * Overwritten by every login and read by order() and the other backend queries, so each test
     * logs in before querying.
     */
    static String token;

    /**
     * Reads the latest toast shown, which may be one left over from an earlier step.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static String t(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /** Drops what earlier steps started, lets the click debounce pass, clicks. */
    private static void tap(Activity a, int id) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Draining first matters because started() reads the next queued start, which must be the
        // one this click triggers.
        later();
        click(a, id);
    }

    /** Clicks a view after the debounce has passed. */
    private static void press(View v) {
        // Unlike tap, this leaves earlier started activities queued, then idles the main looper so
        // the click's posted work runs before the caller checks.
        later();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Class<?> cls) {
        // Fails with a NullPointerException when nothing was started, and with an assertion when
        // another activity was.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        // setClass points the caught intent at the class being built, and setup() takes the
        // activity through create, start and resume.
        T a = Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Lets the screen's first requests finish before the caller reads its views.
        waitForHttp();
        return a;
    }

    /** The seed user logged in, the app started and on the Mine tab. */
    private static MainActivity mine(boolean seed) {
        // With seed false the caller must already be logged in, as redeemCoupon is with its new
        // user.
        if (seed) token = login(SEED, "123456");
        // index is a static field, so it is reset here so a value left by an earlier test cannot
        // carry over into this MainActivity.
        MainActivity.index = 0;
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.nav_item_wd);
        return m;
    }

    /** Mine's order row opens OrderActivity on the given tab. */
    private static OrderActivity orders(int row, int tab) {
        tap(mine(true), row);
        Intent i = started(OrderActivity.class);
        // Defaults to -1 so a missing tab extra fails the check rather than passing as tab 0.
        assertEquals(tab, i.getIntExtra("tab", -1));
        return open(OrderActivity.class, i);
    }

    private static Fragment page(FragmentActivity a, int tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page at position tab without reaching into the adapter.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
    }

    private static RecyclerView list(Fragment f) { return f.getView().findViewById(R.id.recyclerView); }

    /** The order's row on that tab, or null. */
    private static View row(Fragment f, String orderNum) {
        // Idling first lets pending adapter updates lay out before the children are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(f);
        // Only laid-out children are scanned, so a row off screen reads as null; the 2000dp tall
        // qualifier leaves room for the seeded rows.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView n = rv.getChildAt(i).findViewById(R.id.order_number);
            if (n != null && n.getText().toString().equals("订单编号：" + orderNum)) return rv.getChildAt(i);
        }
        return null;
    }

    private static JsonObject order(String orderNum) {
        // Asks the backend directly so status changes are checked server-side rather than as shown
        // on screen.
        return api("order/getUserOrderByOrderNum?orderNum=" + orderNum + "&token=" + token).getAsJsonObject("data");
    }

    private static void okDialog() {
        // Always acts on the most recent dialog, so it must follow the step that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The review popup of a screen (field pop): grade, text, submit. */
    private static void review(Object screen, int stars, String text) {
        try {
            // getDeclaredField only sees fields declared on the screen's own class, so the popup
            // field must sit there and not in a superclass.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField("pop");
            f.setAccessible(true);
            View v = ((PopupWindow) f.get(screen)).getContentView();
            // The star is picked by child index, so 4 stars clicks child 3; 0 skips the bar and
            // keeps whatever grade it already had.
            if (stars > 0) ((ViewGroup) v.findViewById(R.id.ratingBar)).getChildAt(stars - 1).performClick();
            ((EditText) v.findViewById(R.id.body_et)).setText(text);
            later();
            v.findViewById(R.id.submit_tv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            // Turns a missing or unreadable field into a test failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static void fill(Activity a, String idCard) {
        type(a, R.id.name_et, "李小美");
        type(a, R.id.phone_et, SEED);
        // idCard is a parameter so a test can first submit an invalid number and see it refused.
        type(a, R.id.id_et, idCard);
        type(a, R.id.address_et, "合肥市蜀山区");
    }

    /** The seed user's IM session, to read the messages the screens send to the counselor. */
    private static void connectIm() {
        // The IM token comes back in the response's msg field; connect is given no callback, so
        // the session is only observed through lastTo.
        RongIMClient.connect(api("common/getIMToken?token=" + token).get("msg").getAsString(), null);
    }

    private static Message lastTo(String userId) {
        java.util.List<Message> l = RongIMClient.getMessages(Conversation.ConversationType.PRIVATE, userId);
        // Null on an empty conversation, so callers' waits retry instead of throwing.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Mine's "进行中" row; confirming a payment after the caution dialog moves the order to 已支付 and off the tab. */
    @Test
    public void confirmPaymentLeavesTab() {
        // orders() also checks that row order_ll2 asks for tab 1 before the page on tab 1 is
        // looked up.
        Fragment f = page(orders(R.id.order_ll2, 1), 1);
        View r = row(f, "YM0002");
        assertEquals("确认付款", t(r, R.id.button_tv2));
        press(r.findViewById(R.id.button_tv2));
        okDialog();
        waitFor(() -> "确认付款成功".equals(toast()));
        // The toast comes before the list reloads, so the HTTP wait must run before the row is
        // expected to be gone.
        waitForHttp();
        assertNull(row(f, "YM0002"));
        // The backend status must read 3 after confirming, not only the row leaving the list.
        assertEquals(3, order("YM0002").get("status").getAsInt());
    }

    /** After the system recreates them, the order tabs list their orders and a picked coupon still returns. */
    @Test
    public void tabsAfterRecreate() {
        token = login(SEED, "123456");
        ActivityController<OrderActivity> o = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab", 3)).setup();
        // recreate replaces the controller's activity, so the lambda calls o.get() on each retry
        // to reach the rebuilt instance and its restored pages.
        o.recreate();
        waitFor(() -> row(page(o.get(), 3), "YM0008") != null);
        ActivityController<SelDiscountListActivity> s = Robolectric.buildActivity(SelDiscountListActivity.class,
                new Intent().putExtra("counselorId", "102")).setup();
        s.recreate();
        RecyclerView coupons = list(page(s.get(), 0));
        waitFor(() -> coupons.getChildCount() > 0);
        press(coupons.getChildAt(0).findViewById(R.id.youhui_ll));
        // Picking a coupon on the recreated picker must still finish it, which is how the pick is
        // returned.
        assertTrue(s.get().isFinishing());
    }

    /** On 退款/售后 a refund request is withdrawn; on 待评价 a review needs text, then completes the order with its grade. */
    @Test
    public void cancelRefundAndReview() {
        OrderActivity a = orders(R.id.order_ll4, 3);
        Fragment reviews = page(a, 3);
        View r = row(reviews, "YM0008");
        press(r.findViewById(R.id.button_tv1));
        // First submit with empty text to hit the required-text toast before the real review.
        review(reviews, 4, "");
        assertEquals("请输入评价内容", toast());
        review(reviews, 4, "顾问很专业");
        waitFor(() -> "评价成功".equals(toast()));
        waitForHttp();
        assertNull(row(reviews, "YM0008"));
        assertEquals(9, order("YM0008").get("status").getAsInt());
        boolean graded = false;
        // Scans up to 100 of counselor 101's reviews, and |= keeps the flag true once any row
        // matches both this text and a grade of exactly 4.
        for (JsonElement e : api("counselor/selectYmUserEvaluateListById?userId=101&pageNum=1&pageSize=100")
                .getAsJsonObject("data").getAsJsonArray("rows"))
            graded |= e.getAsJsonObject().get("content").getAsString().equals("顾问很专业")
                    && e.getAsJsonObject().get("gradeNum").getAsFloat() == 4;
        assertTrue(graded);

        // TabLayout's first child is its strip of tab views, so child 4 of it is the fifth tab,
        // position 4, the refund page read next.
        press(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(4));
        waitForHttp();
        Fragment refunds = page(a, 4);
        View c = row(refunds, "YM0004");
        // The first button on a refund row must read 取消 before it is pressed.
        assertEquals("取消", t(c, R.id.button_tv1));
        press(c.findViewById(R.id.button_tv1));
        waitForHttp();
        assertNull(row(refunds, "YM0004"));
        // Withdrawing the refund must set the order's backend status to 2.
        assertEquals(2, order("YM0004").get("status").getAsInt());
    }

    /**
     * An unpaid order's row opens its detail with the 24 h countdown; the form is checked; PayActivity
     * tries WeChat (no app here: refused) and Alipay (answers unpaid), and the screen says so; the order stays unpaid.
     * A paid answer (test switch) tells the counselor by an OrderMessage and closes both screens.
     */
    @Test
    public void payDeposit() {
        Fragment f = page(orders(R.id.order_ll1, 0), 0);
        press(row(f, "YM0001").findViewById(R.id.order_ll));
        ConfirmationOfOrderActivity c = open(ConfirmationOfOrderActivity.class, started(ConfirmationOfOrderActivity.class));
        assertEquals("等待付款", text(c, R.id.pay_status));
        // The prefix pins only the leading digit of the remaining time, so the check holds
        // whatever seconds have passed since the order was made.
        assertTrue(text(c, R.id.time), text(c, R.id.time).startsWith("剩余：2"));
        assertEquals("¥1000", text(c, R.id.first_price));
        // This number differs from ID_CARD only in its last character and must be refused with the
        // ID toast.
        fill(c, "110105199003071230");
        press(c.findViewById(R.id.box));
        tap(c, R.id.pay_tv);
        assertEquals("请输入正确的身份证号", toast());
        type(c, R.id.id_et, ID_CARD);
        tap(c, R.id.pay_tv);
        Intent pi = started(PayActivity.class);
        // The price extra carries the deposit shown on screen, ¥1000 as "1000".
        assertEquals("1000", pi.getStringExtra("price"));
        PayActivity p = open(PayActivity.class, pi);
        assertTrue(text(p, R.id.time_tv).startsWith("支付剩余时间：2"));

        // click rather than tap, since PayActivity is expected to start nothing here and only
        // toasts matter.
        click(p, R.id.pay_tv);
        // String.valueOf guards the wait against a null toast before any has shown.
        waitFor(() -> String.valueOf(toast()).startsWith("微信支付未能启动"));
        click(p, R.id.alipay_ll);
        click(p, R.id.pay_tv);
        waitFor(() -> "支付未完成".equals(toast()));
        waitForHttp();
        assertFalse(p.isFinishing());
        JsonObject o = order("YM0001");
        assertEquals(1, o.get("status").getAsInt());
        // The ID entered on the form was saved with the order even though payment did not go
        // through.
        assertEquals(ID_CARD, o.get("idCard").getAsString());

        connectIm();
        // The switch is static, so the finally block clears it even when the wait fails, keeping
        // other tests on the unpaid answer.
        PayTask.PAID_FOR_TESTS = true;
        try {
            click(p, R.id.pay_tv);
            waitFor(p::isFinishing);
        } finally {
            PayTask.PAID_FOR_TESTS = false;
        }
        // A paid answer closes the confirmation screen as well as PayActivity.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Waits until the last message to counselor 101 is an OrderMessage for YM0001, which needs
        // the session opened by connectIm above.
        waitFor(() -> lastTo("101") != null && lastTo("101").getContent() instanceof OrderMessage
                && "YM0001".equals(((OrderMessage) lastTo("101").getContent()).getOrderNum()));
    }

    /** With the deposit paid, the balance counts gold (toggle) and a chosen coupon ("no coupon" undoes it); a refund needs a reason. */
    @Test
    public void balanceWithGoldCouponAndRefund() {
        token = login(SEED, "123456");
        ConfirmationOfOrderActivity c = open(ConfirmationOfOrderActivity.class,
                new Intent().putExtra("orderNum", "YM0003").putExtra("postion", "0"));
        assertEquals("已支付定金", text(c, R.id.time));
        assertEquals("可用200立减金抵用200元", text(c, R.id.userGoldBalance_tv));
        // Worked case: ¥10800 before gold, minus the 200 gold shown above, gives ¥10600; toggling
        // sel_img drops the gold back to ¥10800, toggling again restores it.
        assertEquals("¥10600.0", text(c, R.id.all_price_tv));
        click(c, R.id.sel_img);
        waitFor(() -> text(c, R.id.all_price_tv).equals("¥10800.0"));
        click(c, R.id.sel_img);
        waitFor(() -> text(c, R.id.all_price_tv).equals("¥10600.0"));

        tap(c, R.id.discount_ll);
        Intent si = started(SelDiscountListActivity.class);
        // The picker is asked for coupons of counselor 102, the counselor this order's screen
        // passes.
        assertEquals("102", si.getStringExtra("counselorId"));
        SelDiscountListActivity s = open(SelDiscountListActivity.class, si);
        RecyclerView coupons = list(page(s, 0));
        assertEquals("满1000减100", t(coupons.getChildAt(0), R.id.body));
        press(coupons.getChildAt(0).findViewById(R.id.youhui_ll));
        assertTrue(s.isFinishing());
        // The picker's result is delivered by hand, so the confirmation screen's result handling
        // runs as if the picker had returned.
        shadowOf(c).receiveResult(si, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The 满1000减100 coupon takes 100 off ¥10600, giving ¥10500.
        waitFor(() -> text(c, R.id.all_price_tv).equals("¥10500.0"));
        assertEquals("-100", text(c, R.id.discount_tv));

        tap(c, R.id.button_tv2);
        Intent pi = started(PayActivity.class);
        // The payment intent carries the discounted total, coupon 301 and type "2".
        assertEquals("10500.0", pi.getStringExtra("price"));
        assertEquals("301", pi.getStringExtra("disCountId"));
        assertEquals("2", pi.getStringExtra("type"));

        tap(c, R.id.discount_ll);
        si = started(SelDiscountListActivity.class);
        s = open(SelDiscountListActivity.class, si);
        // The "no coupon" entry returns a result that removes the discount, so the total goes back
        // to ¥10600.
        press(page(s, 0).getView().findViewById(R.id.no_sel_ll));
        shadowOf(c).receiveResult(si, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        waitFor(() -> text(c, R.id.all_price_tv).equals("¥10600.0"));

        click(c, R.id.button_tv1);
        // Confirming with an empty reason must toast and leave the dialog, which is fetched again
        // to type the reason.
        okDialog();
        assertEquals("请输入退款原因", toast());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.refund_et)).setText("时间安排不开");
        okDialog();
        waitFor(() -> "申请退款已提交".equals(toast()));
        // The refund request closes the screen and must set backend status 4.
        assertTrue(c.isFinishing());
        assertEquals(4, order("YM0003").get("status").getAsInt());
    }

    /** A paid order shows what gold and coupon took off and what was paid; a line without an amount stays hidden. */
    @Test
    public void paidBreakdown() {
        token = login(SEED, "123456");
        ConfirmationOfOrderActivity c = open(ConfirmationOfOrderActivity.class,
                new Intent().putExtra("orderNum", "YM0009").putExtra("postion", "-1"));
        assertEquals("已支付", text(c, R.id.time));
        assertEquals(View.VISIBLE, c.findViewById(R.id.lijian_price_ll).getVisibility());
        // The gold line shows because this order has a 200 deduction; the coupon line stays hidden
        // because it has no coupon amount.
        assertEquals("-¥200", text(c, R.id.lijian_price));
        assertEquals(View.GONE, c.findViewById(R.id.youhui_ll).getVisibility());
        assertEquals("¥15600", text(c, R.id.shiji_price));
    }

    /** Mine → coupons; a code that is wrong or already used is refused, a good one adds its coupon. */
    @Test
    public void redeemCoupon() {
        logInNewUser();
        // false keeps the new user logged in above instead of switching back to the seed user.
        tap(mine(false), R.id.my_discount_ll);
        MyDiscountListActivity a = open(MyDiscountListActivity.class, started(MyDiscountListActivity.class));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The new user starts with one item in the coupon adapter.
        assertEquals(1, rv.getAdapter().getItemCount());
        for (String[] c : new String[][]{{"NOSUCH", "兑换码无效"}, {"YMUSED01", "该兑换码已被使用"}, {"YMQUAN50", "优惠券兑换成功"}}) {
            type(a, R.id.conversionCode_et, c[0]);
            tap(a, R.id.duihuan_tv);
            // Each code must bring its own toast; the lambda reads c, which is a fresh variable on
            // every pass.
            waitFor(() -> c[1].equals(toast()));
        }
        waitForHttp();
        // The redeemed coupon is expected at the top of the list as 立减50.
        assertEquals("立减50", t(rv.getChildAt(0), R.id.body));
    }

    /** Mine → cards, used and unused; "立即使用" lists counselors, and a row opens the chat with that counselor. */
    @Test
    public void cardsThenCounselorChat() {
        tap(mine(true), R.id.go_card);
        MyCardActivity a = open(MyCardActivity.class, started(MyCardActivity.class));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertEquals("玻尿酸焕颜卡", t(rv.getChildAt(0), R.id.title1));
        assertEquals("立即使用", t(rv.getChildAt(0), R.id.shiyong_tv));
        assertEquals("已用完", t(rv.getChildAt(1), R.id.shiyong_tv));
        press(rv.getChildAt(0).findViewById(R.id.shiyong_tv));
        CardGuWenActivity g = open(CardGuWenActivity.class, started(CardGuWenActivity.class));
        // The expected counselor is read from the backend so the check does not depend on the
        // seeded name.
        JsonObject first = api("card/queryCounselorList?pageNum=1&pageSize=20").getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        RecyclerView counselors = g.findViewById(R.id.recyclerView);
        assertEquals(first.get("nickname").getAsString(), t(counselors.getChildAt(0), R.id.name_tv));
        press(counselors.getChildAt(0).findViewById(R.id.ll));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        // The chat is opened by a rong: URI whose targetId is the first counselor's id.
        assertEquals(first.get("id").getAsString(), chat.getData().getQueryParameter("targetId"));
    }

    /** A card order from the list: a card must be picked; using it marks the card's item used, moves the order on and tells the counselor. */
    @Test
    public void useCardOnCardOrder() {
        OrderActivity o = orders(R.id.order_ll1, 0);
        Fragment f = page(o, 0);
        View r = row(f, "YMC0001");
        assertEquals("使用", t(r, R.id.button_tv2));
        press(r.findViewById(R.id.button_tv2));
        Intent ci = started(ConfirmationOfCardActivity.class);
        ConfirmationOfCardActivity c = open(ConfirmationOfCardActivity.class, ci);
        assertEquals("待抵扣", text(c, R.id.pay_status));
        fill(c, ID_CARD);
        tap(c, R.id.pay_tv);
        assertEquals("请选择抵扣卡", toast());
        // The picker must be asked for card items "2", the items of this card order.
        pickCard(c, "2");
        connectIm();
        tap(c, R.id.pay_tv);
        waitFor(() -> "使用成功".equals(toast()) && c.isFinishing());
        // Hands the card screen's result to the order list so the list refreshes and the used
        // order leaves tab 0.
        shadowOf(o).receiveResult(ci, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertNull(row(f, "YMC0001"));
        assertEquals(8, api("card/getCardOrderByOrderNum?orderNum=YMC0001&token=" + token).getAsJsonObject("data").get("status").getAsInt());
        String used = api("card/myBeautyCardList?orderType=&cardIds=&pageNum=1&pageSize=20&token=" + token).getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject().get("usedCardIds").getAsString();
        // Splitting on commas makes "2" match only a whole id, not part of one such as "12".
        assertTrue(used, java.util.Arrays.asList(used.split(",")).contains("2"));
        // The card use must also send counselor 101 a CardMessage naming YMC0001.
        waitFor(() -> lastTo("101") != null && lastTo("101").getContent() instanceof CardMessage
                && "YMC0001".equals(((CardMessage) lastTo("101").getContent()).getCardNum()));
    }

    /** An order screen whose order could not be loaded (no session) ignores its buttons. */
    @Test
    public void unloadedOrderButtonsDoNothing() {
        for (Class<? extends Activity> cls : java.util.Arrays.asList(ConfirmationOfCardActivity.class,
                ConfirmationOfFuJiaActivity.class, ConfirmationOfOrderActivity.class)) {
            // Both extras are passed so each screen class finds the key it reads, while no login
            // has happened in this test.
            Activity a = open(cls, new Intent().putExtra("cardNum", "YMC0001").putExtra("orderNum", "YM0003"));
            tap(a, R.id.discount_ll);
            // ConfirmationOfOrderActivity is only tapped on discount_ll; the other two also have
            // pay_tv tapped.
            if (cls != ConfirmationOfOrderActivity.class) tap(a, R.id.pay_tv);
            // Neither tap may start any activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /** Opens the card picker, checks it asks for the order's items, picks the first card. */
    private static void pickCard(Activity c, String cardIds) {
        tap(c, R.id.discount_ll);
        Intent si = started(MySelCardActivity.class);
        assertEquals(cardIds, si.getStringExtra("cardIds"));
        MySelCardActivity s = open(MySelCardActivity.class, si);
        // Takes the first card row in the picker, then returns its result to the calling screen by
        // hand.
        press(((RecyclerView) s.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cl));
        shadowOf(c).receiveResult(si, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // After the result the calling screen shows the picked card's title.
        assertEquals("玻尿酸焕颜卡", text(c, R.id.discount_tv));
    }

    /** An add-on order is paid with a picked card; a used card order is reviewed with stars and text. */
    @Test
    public void addOnOrderAndCardReview() {
        token = login(SEED, "123456");
        ConfirmationOfFuJiaActivity fj = open(ConfirmationOfFuJiaActivity.class,
                new Intent().putExtra("cardNum", "YMF0001").putExtra("postion", 0));
        assertEquals("¥300", text(fj, R.id.order_price));
        // The add-on screen must call the picker with an empty cardIds extra.
        pickCard(fj, "");
        fill(fj, ID_CARD);
        tap(fj, R.id.pay_tv);
        waitFor(() -> "使用成功".equals(toast()));
        // Using the card on the add-on order must set its backend status to 8.
        assertEquals(8, api("card/getCardOrderByOrderNum?orderNum=YMF0001&token=" + token).getAsJsonObject("data").get("status").getAsInt());

        ConfirmationOfCardActivity c = open(ConfirmationOfCardActivity.class,
                new Intent().putExtra("cardNum", "YMC0002").putExtra("postion", -1));
        assertEquals("待评价", text(c, R.id.pay_status));
        assertEquals("玻尿酸焕颜卡", text(c, R.id.discount_tv));
        // On a card order to review, pay_tv opens the review popup that review() then reads
        // through c's pop field.
        tap(c, R.id.pay_tv);
        review(c, 5, "卡项服务很好");
        waitFor(() -> "评价成功".equals(toast()) && c.isFinishing());
        // Reviewing with 5 stars and text must close the screen and set status 9.
        assertEquals(9, api("card/getCardOrderByOrderNum?orderNum=YMC0002&token=" + token).getAsJsonObject("data").get("status").getAsInt());
    }
}
