/*
 * Exercises the messaging screens under Robolectric: the Messages tab's conversation list, a
 * private chat, order and card messages from a counselor, and the push notification for a chat
 * that is not open. Each test logs in users through the inherited helpers, injects messages with
 * RongIMClient.deliver, then builds activities and polls their views with waitFor, because rows,
 * names and levels arrive asynchronously. The private helpers lay views out at a fixed size so
 * lists bind their rows, flatten the visible text under a view into one "|"-joined string, and
 * read the next started Intent to check where a tap leads. chat reaches ConversationActivity only
 * through RongIM.startConversation, so every chat test runs on the Intent the library builds.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.yimei.activity.ConversationActivity;
import com.bellelia.yimei.fragment.MsgFragment;
import com.bellelia.yimei.fragment.rong.CardMessage;
import com.bellelia.yimei.fragment.rong.OrderMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test creates its own users, so ids, tokens and nicknames differ between runs and are
 * compared through nick and the returned arrays rather than fixed strings.
 */
public class MessageTest extends Harness {
    private static final Conversation.ConversationType P = Conversation.ConversationType.PRIVATE;

    /**
     * Exact measure specs of 1080 by 5000 give a list a fixed, tall frame; without a measure and
     * layout pass a RecyclerView or ListView binds no rows, and findViewHolderForAdapterPosition
     * or getChildAt find nothing.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    /** The shown texts under v (visible TextViews, depth first), joined by "|". */
    private static String texts(View v) {
        // A hidden subtree adds nothing, so a GONE label such as an absent level badge drops out
        // of the compared string instead of leaving an empty "|" slot.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the recursion and adds its text plus "|"; two visible labels "a" and "b"
        // give "a|b|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Lays out again on every call because the adapter may have changed since the last pass; a
     * position with no bound holder yields a blank View, so texts returns "" and waitFor keeps
     * polling instead of failing on null.
     */
    private static View row(RecyclerView rv, int i) {
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? new View(rv.getContext()) : h.itemView;
    }

    /**
     * For an 11-character user[2], substring(7) keeps its last four characters, which follow "用户"
     * in the expected nickname.
     */
    private static String nick(String[] user) {
        return "用户" + user[2].substring(7);
    }

    /** The next screen a started: its class, then the given extras' values. */
    private static String started(Activity a, String... extras) {
        // getNextStartedActivity consumes the Intent, so consecutive calls check consecutive
        // starts; extras go through string concatenation, so an absent key prints "null" and an
        // int prints its digits. The short class name is relative to the package, hence the
        // leading dot in expected values.
        Intent i = shadowOf(a).getNextStartedActivity();
        StringBuilder b = new StringBuilder(i.getComponent().getShortClassName());
        for (String k : extras) b.append(' ').append(i.getExtras().get(k));
        return b.toString();
    }

    private static void connect(String[] user) {
        // Exchanges user[1] for an IM token through common/getIMToken and connects with it, which
        // makes that user the current IM user until the next connect.
        RongIMClient.connect(api("common/getIMToken", "token", user[1]).get("msg").getAsString(), null);
    }

    /** The chat screen as startConversation opens it, for the connected user. */
    private static ConversationActivity chat(String targetId, String title) {
        // A bare host activity is enough for startConversation to start something; the Intent it
        // records is then checked and replayed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(host, P, targetId, title);
        Intent i = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager proves the manifest routes the library's Intent to
        // ConversationActivity, not only that some Intent was started.
        assertEquals(ConversationActivity.class.getName(), host.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, i).setup().get();
    }

    private static ListView messages(Activity chat, int count) {
        ListView lv = chat.findViewById(android.R.id.list);
        // Waits for the exact count, so a test fails by timeout if messages are missing or
        // duplicated; the layout afterwards lets getChildAt reach the rows.
        waitFor(() -> lv.getAdapter().getCount() == count);
        layout(lv);
        return lv;
    }

    /** The Messages tab lists the two official entries, then chats newest first; tap, avatar, blacklist, remove. */
    @Test
    public void conversationList() {
        // me is the logged-in user; b and c only send to it.
        String[] me = logInNewUser(), b = newUser(), c = newUser();
        // Both deliveries happen before MainActivity starts, so these chats already exist when the
        // list first loads.
        RongIMClient.deliver("101", P, me[0], TextMessage.obtain("您好，我是林顾问"));
        RongIMClient.deliver(b[0], P, me[0], TextMessage.obtain("在吗"));
        // After logout the activity must connect on its own; the wait on getCurrentUserId below
        // confirms it did.
        RongIMClient.getInstance().logout();
        // index is static, so a tab left selected by an earlier test would otherwise carry into
        // this one.
        MainActivity.index = 0;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> me[0].equals(RongIMClient.getCurrentUserId()));
        click(a, R.id.nav_item_tz);
        RecyclerView rv = a.getSupportFragmentManager().findFragmentByTag(MsgFragment.class.getName()).getView().findViewById(R.id.recyclerView);
        // Row 3 is the last row here, so its text shows the whole list has loaded, including the
        // counselor's name and level.
        waitFor(() -> texts(row(rv, 3)).startsWith("林美琪|八级|您好"));
        waitForHttp(); // each row's name has its own answer: the others may come after this one
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).startsWith("1美官方|官方|"));
        assertTrue(texts(row(rv, 1)).startsWith("1美客服|官方|"));
        assertTrue(texts(row(rv, 2)), texts(row(rv, 2)).startsWith(nick(b) + "|在吗|"));

        // a message arriving while the list is shown puts its chat on top of the private ones
        RongIMClient.deliver(c[0], P, me[0], TextMessage.obtain("第三位"));
        // c's chat takes position 2 and pushes b's chat to 3 and the counselor's to 4, the
        // positions the taps below rely on.
        waitFor(() -> texts(row(rv, 2)).startsWith(nick(c) + "|第三位|"));

        // the avatar opens the profile by role
        shadowOf(a).getNextStartedActivity(); // the version check's permission request
        // Spaces this tap from the previous click so it is not dropped as a repeat.
        tick();
        row(rv, 3).findViewById(R.id.avatar).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(".activity.UserDetailActivity " + b[0], started(a, "userId"));
        tick();
        row(rv, 4).findViewById(R.id.avatar).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(".activity.GuWenDetailActivity 101", started(a, "userId"));

        // a tap asks selectBlacklist and opens the chat, or shows the blacklist toast
        tick();
        row(rv, 3).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        // The title query parameter is Uri-encoded, so a nickname with non-ASCII characters must
        // match in its encoded form.
        assertEquals("rong://" + a.getPackageName() + "/conversation/private?targetId=" + b[0] + "&title=" + Uri.encode(nick(b)),
                open.getDataString());
        // Row 4 is counselor 101, now blacklisting me, so tapping it must show the toast and start
        // nothing.
        server.blacklist(101, Integer.parseInt(me[0]));
        tick();
        row(rv, 4).performClick();
        waitFor(() -> "对方把你加入了黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // long-press removes a chat; the official entries offer nothing
        assertTrue(!row(rv, 0).performLongClick());
        row(rv, 3).performLongClick();
        // Item 0 of the long-press dialog removes the chat; the count falls from 5 back to 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertTrue(texts(row(rv, 3)).startsWith("林美琪|"));
        // A new message from c updates its existing row at position 2; the count staying at 4
        // shows no duplicate row is added.
        RongIMClient.deliver(c[0], P, me[0], TextMessage.obtain("还在吗"));
        waitFor(() -> texts(row(rv, 2)).startsWith(nick(c) + "|还在吗|"));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    /** Chat title and badge; text and image sent reach the other user, whose answer arrives in the open chat; the menu. */
    @Test
    public void chatWithAnotherUser() {
        String[] me = logInNewUser(), b = newUser();
        connect(me);
        ConversationActivity chat = chat(b[0], nick(b));
        assertEquals(nick(b), text(chat, R.id.tv_title));
        waitForHttp();
        // lv_tv is the level badge; for a plain user it is GONE, while a counselor's chat shows
        // text there.
        assertEquals(View.GONE, chat.findViewById(R.id.lv_tv).getVisibility());

        ((EditText) chat.findViewById(android.R.id.edit)).setText("你好，想咨询一下");
        click(chat, android.R.id.button1);
        messages(chat, 1);
        // The image action is found by its visible label among touchable views rather than by id.
        for (View v : chat.findViewById(android.R.id.list).getRootView().getTouchables())
            if (v instanceof TextView && "图片".contentEquals(((TextView) v).getText())) v.performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        // An image message renders as "[图片]", so the string lists the text then the image in send
        // order.
        assertEquals("你好，想咨询一下|[图片]|", texts(messages(chat, 2)));

        // the other user has both and answers; the answer shows in the open chat
        connect(b);
        List<Message> got = RongIMClient.getMessages(P, me[0]);
        assertEquals(Message.MessageDirection.RECEIVE, got.get(0).getMessageDirection());
        assertTrue(got.get(1).getContent() instanceof ImageMessage);
        // Reconnect as me before the answer arrives, so it lands in the open chat.
        connect(me);
        RongIMClient.deliver(b[0], P, me[0], TextMessage.obtain("你好，在的"));
        assertEquals("你好，想咨询一下|[图片]|你好，在的|", texts(messages(chat, 3)));

        // the menu follows, unfollows and reports
        String[] items = {"关注", "取消关注"};
        // Pass 0 expects the menu to offer "关注" and the server flag to become 1 after it; pass 1
        // expects "取消关注" and the flag 0.
        for (int i = 0; i < 2; i++) {
            click(chat, R.id.img_right);
            ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(items[i], menu.getItems()[0].toString());
            menu.clickOnItem(0);
            // A fresh local holds 1 - i so the lambda captures an effectively final value: 1 on
            // pass 0, 0 on pass 1.
            int want = 1 - i;
            waitFor(() -> api("follow/isCancel", "followUserId", b[0], "token", me[1]).get("data").getAsInt() == want);
            waitForHttp();
        }
        click(chat, R.id.img_right);
        // Item 1 is the report entry; the expected extras show productionId 0 and type 1 for a
        // report about a user.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(".activity.ReportActivity " + b[0] + " 0 1", started(chat, "toUserId", "productionId", "type"));
    }

    /** Order and card messages from a counselor render through their providers; a tap opens the confirmation. */
    @Test
    public void orderAndCardMessages() {
        String[] me = logInNewUser();
        // The last argument picks the rendering: "0" shows the order to pay with its note, while
        // "1" on the next line shows the payment-success text.
        RongIMClient.deliver("101", P, me[0], OrderMessage.setOrderMessage("YM2001", "双眼皮", "3800", "术后复查两次", "101", me[0], "0"));
        RongIMClient.deliver("101", P, me[0], OrderMessage.setOrderMessage("YM2001", "双眼皮", "3800", "", "101", me[0], "1"));
        RongIMClient.deliver("101", P, me[0], CardMessage.setCardMessage("C3001", "水光针体验卡", "1", "5", "101", me[0], "0"));
        RongIMClient.deliver(me[0], P, "101", OrderMessage.setOrderMessage("YM2002", "隆鼻", "9000", "", me[0], "101", "0"));
        connect(me);
        ConversationActivity chat = chat("101", "林美琪");
        // The counselor's level badge shows "八级", in contrast with the GONE badge for a plain
        // user.
        waitFor(() -> "八级".equals(text(chat, R.id.lv_tv)));
        ListView lv = messages(chat, 4);
        assertEquals("订单已生成,请及时支付|[双眼皮]术后复查两次|¥3800|", texts(lv.getChildAt(0)));
        assertEquals("订单YM2001\n支付尾款成功|", texts(lv.getChildAt(1)));
        assertEquals("项目已生成并发送成功|水光针体验卡|", texts(lv.getChildAt(2)));

        lv.getChildAt(0).performClick();
        // The extra key "postion" is read as spelled, and a tapped message passes -1 for it.
        assertEquals(".activity.ConfirmationOfOrderActivity YM2001 -1", started(chat, "orderNum", "postion"));
        lv.getChildAt(2).performClick();
        assertEquals(".activity.ConfirmationOfCardActivity C3001", started(chat, "cardNum"));
        // an order one sent oneself opens nothing
        assertEquals("订单已生成,请及时支付|[隆鼻]|¥9000|", texts(lv.getChildAt(3)));
        lv.getChildAt(3).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());

        // The official id 66 gets the "官方" badge instead of a level.
        ConversationActivity official = chat("66", "1美官方");
        waitFor(() -> "官方".equals(text(official, R.id.lv_tv)));
    }

    /** A message for a chat that is not open reaches SealNotificationReceiver and shows the default notification. */
    @Test
    public void pushNotification() throws Exception {
        String[] me = logInNewUser(), b = newUser();
        // Connecting as b first leaves me's device without b's name, so the notification title
        // must come from a fresh lookup.
        connect(b); // b's own app, whose name this device has never cached
        connect(me);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RongIMClient.deliver(b[0], P, me[0], TextMessage.obtain("周末有空吗"));
        // Exactly one notification must appear for one message.
        waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("周末有空吗", shadowOf(n).getContentText().toString());
        assertEquals(nick(b), shadowOf(n).getContentTitle().toString());
        assertEquals("来新消息啦+++++++++++++++++++++++++++++++++++++", ShadowLog.getLogsForTag("RongLog").get(0).msg);

        // a tap on it opens the chat
        n.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The start comes from the application context, not an activity, so it is read from the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(b[0], Uri.parse(open.getDataString()).getQueryParameter("targetId"));
        assertEquals(nick(b), Uri.parse(open.getDataString()).getQueryParameter("title"));

        // while that chat is open the message shows there and no notification is added
        ConversationActivity chat = chat(b[0], nick(b));
        RongIMClient.deliver(b[0], P, me[0], TextMessage.obtain("在吗"));
        // The count of 2 includes the message from before, showing the new one went into the open
        // chat.
        messages(chat, 2);
        // Still one notification: a message for the open chat adds none.
        assertEquals(1, shadowOf(nm).size());
    }
}
