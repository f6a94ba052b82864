package com.bellelia.yimei;

import android.app.AlertDialog;
import android.content.Intent;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.RankingListActivity;
import com.bellelia.yimei.activity.SearchActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WebActivity;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.activity.WorksPhotoPreviewActivity;
import com.bellelia.yimei.adapter.VideoAdapter;
import com.bellelia.yimei.fragment.GZFragment;
import com.bellelia.yimei.fragment.SearchFragment;
import com.bellelia.yimei.fragment.SearchListFragment;
import com.bellelia.yimei.fragment.TJFragment;
import com.bellelia.yimei.view.menu.SectorMenuButton;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that act as a user make a fresh one through newUser or logInNewUser, so follows, likes and
 * boasts start unset for that user. Works and their comments are shared server data, so these
 * tests read counts before acting and check the change.
 */
public class HomeTest extends Harness {

    @After
    public void homeTab() {
        MainActivity.index = 0; // static: the next test's Main starts on the home tab
    }

    /** Starts Main on the home tab and waits until the recommended feed plays its first page. */
    private MainActivity home() {
        // Set again before building, because a test may have moved the static index earlier, as
        // feed does through the consult button.
        MainActivity.index = 0;
        // setup() takes the activity through create, start, resume and visible, so fragments and
        // the recycler exist once it returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp(); // the feed's answer lands: until then the static list still holds a previous Main's feed
        // The page counts as shown only once the recycler has a row and the shared static player
        // is playing, which happens after the feed's answer has been bound.
        waitFor(() -> {
            RecyclerView rv = a.findViewById(R.id.recycler);
            return rv != null && rv.getChildCount() > 0 && TJFragment.mVideoView.isPlaying();
        });
        while (shadowOf(a).getNextStartedActivity() != null) ; // Main's permission requests
        return a;
    }

    /**
     * The first child of the recycler is the page on screen; its tag holds the adapter's
     * ViewHolder, which the tests use to reach the page's buttons and counters.
     */
    private static VideoAdapter.ViewHolder page(MainActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        return (VideoAdapter.ViewHolder) rv.getChildAt(0).getTag();
    }

    /** The work that the player plays: {productionId, authorId}, looked up on the server by its URL. */
    private static String[] playing() {
        // Scans production ids 1 to 99 and makes one server call for each, until the work whose
        // url equals the player's url is found. An id the server does not know answers no data
        // object and is skipped. For example, if work 7 holds the playing url, the answer is {"7",
        // its userId}.
        for (int id = 1; id < 100; id++) {
            JsonObject d = api("index/getProductionByproductionId?productionId=" + id).getAsJsonObject("data");
            if (d != null && d.get("url").getAsString().equals(TJFragment.mVideoView.getUrl()))
                return new String[]{"" + id, d.get("userId").getAsString()};
        }
        // Reached only when none of the 99 ids matches the playing url.
        throw new AssertionError("no work plays " + TJFragment.mVideoView.getUrl());
    }

    @Test
    public void feed() {
        // Logged in, so like, follow and boast reach the server; loggedOutFeedActionsOpenLogin
        // covers the other case.
        String[] me = logInNewUser();
        MainActivity a = home();
        VideoAdapter.ViewHolder h = page(a);
        assertSame(h.mPlayerContainer, TJFragment.mVideoView.getParent());
        String firstUrl = TJFragment.mVideoView.getUrl();
        h.mTikTokView.performClick(); // a tap pauses, another resumes
        // The play icon shows while the page is paused.
        assertEquals(View.VISIBLE, h.imgPlay.getVisibility());
        h.mTikTokView.performClick();
        assertTrue(TJFragment.mVideoView.isPlaying());
        assertTrue(firstUrl.endsWith(".mp4"));

        // Read before the click, so the wait below can look for exactly one more: a page showing
        // 12 waits for 13.
        int likes = Integer.parseInt(h.praiseNum.getText().toString());
        h.likeBtn.performClick();
        waitFor(() -> h.praiseNum.getText().toString().equals("" + (likes + 1)));

        // the author: a counselor opens the counselor profile
        tick();
        // The author's avatar; the profile to open is picked from the author's role, so the
        // started activity is awaited rather than checked at once.
        h.circleImageView.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent profile = shadowOf(a).getNextStartedActivity();
        String authorId = profile.getStringExtra("userId");
        // Asks the server for the author's role: role 2 must open GuWenDetailActivity, any other
        // role UserDetailActivity.
        int role = api("user/getUserInfoById?userId=" + authorId).getAsJsonObject("data").get("userRole").getAsInt();
        assertEquals(role == 2 ? GuWenDetailActivity.class.getName() : UserDetailActivity.class.getName(),
                profile.getComponent().getClassName());

        // The avatar click above was debounced, so the follow click needs the clock moved on
        // first.
        tick();
        h.guanzhuImg.performClick();
        // follow/isCancel answers 1 once the user follows the author and 0 otherwise, as the
        // rankings test checks both ways.
        waitFor(() -> api("follow/isCancel?followUserId=" + authorId + "&token=" + me[1]).get("data").getAsInt() == 1);
        // One second on the looper clock lets time-driven view changes finish before the follow
        // button's alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, h.guanzhuImg.getAlpha(), 0.01f);

        // praise 身材 through the sector menu
        tick();
        // Item 1 of the sector menu; its label must show in tjKuaTv, and the server must then
        // store boast status 2 for this user and work.
        h.smBt.getItemsView().getChildAt(1).performClick();
        assertEquals("身材", h.tjKuaTv.getText().toString());
        // Looked up after the click: playing() is a series of blocking calls, while the boast
        // request runs on the client's own threads.
        String pid = playing()[0];
        waitFor(() -> api("index/getProductionIsBoast?productionId=" + pid + "&token=" + me[1])
                .getAsJsonObject("data").get("productionBoastStatus").getAsInt() == 2);

        tick();
        // The share button opens a list dialog with two entries.
        h.transpondNum.performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, share.getListView().getCount());

        // Neither of these clicks follows a tick; each is checked through the next started intent.
        h.tjRanking.performClick();
        assertEquals(RankingListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.search_bar).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // swipe to the next video
        RecyclerView rv = a.findViewById(R.id.recycler);
        // A smooth scroll only advances as the looper clock runs, so two seconds are idled for it
        // to settle on page 1 and for the player to move there.
        rv.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(firstUrl, TJFragment.mVideoView.getUrl());
        assertTrue(TJFragment.mVideoView.isPlaying());
        // the page below pulled halfway into view and let go: the replay still plays this page
        String secondUrl = TJFragment.mVideoView.getUrl();
        // Half a page down and back by the same amount: the list ends on the page it started from.
        rv.scrollBy(0, rv.getHeight() / 2);
        rv.smoothScrollBy(0, -rv.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Sends message 0 straight to TJFragment's static handler, and idle() makes it handled
        // before the check that the player still holds the second page's url.
        TJFragment.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(secondUrl, TJFragment.mVideoView.getUrl());

        // The consult button switches Main's tab; the static index then reads 1, which homeTab
        // resets afterwards.
        h.zixun.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.index);
    }

    @Test
    public void comments() {
        // me writes and deletes its own comment and replies; other owns the comments to reply to.
        String[] me = logInNewUser(), other = newUser();
        MainActivity a = home();
        String[] work = playing();
        // Made after home() has bound the page, so the page's evaluateNum still shows the count
        // from before these server-side adds.
        commentWithReply(work, other);
        // A newer comment by other, without replies; the rows below reply to this one.
        api("index/addComment?productionId=" + work[0] + "&replyMsg=%E9%97%AE&toUserId=" + work[1] + "&token=" + other[1]);
        VideoAdapter.ViewHolder h = page(a);
        // The stale count from the page: the popup loads afresh and shows three more, the two
        // comments and the one reply added above, so a page showing 5 leads to a popup reading 8.
        int comments = Integer.parseInt(h.evaluateNum.getText().toString());
        h.evaluateNum.performClick();
        // The comment list opens in a PopupWindow; the shadow application keeps the latest one.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = pop.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(comments + 3 + "条评论", ((TextView) pop.findViewById(R.id.count)).getText().toString());

        // a comment of one's own; the video's count follows
        EditText input = pop.findViewById(R.id.et_input_message);
        input.setText("好看");
        // The comment click opened the popup just before, so the send click needs the debounce
        // passed.
        tick();
        pop.findViewById(R.id.confrim_btn).performClick();
        waitFor(() -> h.evaluateNum.getText().toString().equals("" + (comments + 1)));
        // Row 0 must show one's own comment once the list has reloaded.
        waitFor(() -> "好看".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_context)).getText().toString()));
        // A long press asks for confirmation; the positive button deletes, and the page's count
        // goes back to its first value.
        rv.getChildAt(0).findViewById(R.id.rl_all).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> h.evaluateNum.getText().toString().equals("" + comments));

        // reply to the other user's comment, open the replies, delete one's reply
        View row = rv.getChildAt(0);
        // A plain click on a row makes it the reply target, shown as a hint naming that comment's
        // author.
        row.findViewById(R.id.rl_all).performClick();
        assertEquals("回复 " + api("user/getUserInfoById?userId=" + other[0]).getAsJsonObject("data").get("nickname").getAsString(),
                input.getHint().toString());
        // Each reply is awaited on the server before the next is sent, so the two never race and
        // both are stored.
        for (String msg : new String[]{"谢谢", "再问"}) {
            input.setText(msg);
            tick();
            pop.findViewById(R.id.confrim_btn).performClick();
            // commentId names the newest comment, which is the one row 0 shows and these replies
            // go to.
            waitFor(() -> api("index/getCommentReply?productionCommentReplyId=" + commentId(work[0]) + "&pageNum=1&pageSize=10")
                    .toString().contains(msg));
        }
        TextView more = rv.getChildAt(0).findViewById(R.id.pl_more);
        // The collapsed label gives the number of replies, here the two just sent.
        waitFor(() -> more.getText().toString().equals("展开2条回复"));
        more.performClick();
        LinearLayout replies = rv.getChildAt(0).findViewById(R.id.add_pl);
        waitFor(() -> replies.getChildCount() == 2);
        assertEquals("收起", more.getText().toString());
        // Always deletes the first shown reply; left is the number expected to remain, copied into
        // n because a lambda needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            replies.getChildAt(0).findViewById(R.id.rl_all).performLongClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int n = left;
            waitFor(() -> replies.getChildCount() == n);
        }
        // With no replies left, the expand link is hidden.
        assertEquals(View.GONE, more.getVisibility());
        assertFalse(api("index/getCommentReply?productionCommentReplyId=" + commentId(work[0])).toString().contains("再问"));
        // The older comment still holds other's reply from commentWithReply, which this helper
        // expands.
        assertDeletedStayGone(rv);
    }

    /** An older comment by {@code by} on the work, with one reply of theirs. */
    private static void commentWithReply(String[] work, String[] by) {
        // The message is URL-encoded, so it reaches the server intact in the query.
        api("index/addComment?productionId=" + work[0] + "&replyMsg=%E7%AD%94&toUserId=" + work[1] + "&token=" + by[1]);
        // commentId is asked after the add, so the reply attaches to the comment that now heads
        // the server's list.
        api("index/addCommentReply?productionCommentId=" + commentId(work[0]) + "&replyMsg=r&replyType=1&token=" + by[1]);
    }

    /** Opening the second comment's replies rebinds the rows; the first one's deleted replies stay gone. */
    private static void assertDeletedStayGone(RecyclerView rv) {
        // findViewHolderForAdapterPosition answers null for a row that is not laid out, so each
        // scroll is followed by idle() before the row is looked up.
        rv.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the older comment holding one reply; expanding it makes the adapter bind rows
        // again.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pl_more).performClick();
        waitFor(() -> ((ViewGroup) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_pl)).getChildCount() == 1);
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0's replies were all deleted, so its reply container must be empty after the
        // rebinding.
        assertEquals(0, ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_pl)).getChildCount());
    }

    private static String commentId(String productionId) {
        // pageSize 1 gives only the first comment on page 1; a work without comments makes get(0)
        // throw.
        return api("index/getProductionComment?productionId=" + productionId + "&pageNum=1&pageSize=1")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void rankings() {
        String[] me = logInNewUser();
        ActivityController<RankingListActivity> c = Robolectric.buildActivity(RankingListActivity.class).setup();
        RankingListActivity a = c.get();
        // The first fragment of the ranking pager, whose view holds the first ranking's rows.
        View f = a.getSupportFragmentManager().getFragments().get(0).getView();
        // The server's top entry for boastType 1 and rankingType 1, which is assumed to be the
        // list shown after rank_selection1 is clicked.
        JsonObject top = api("index/getProductionBoastTop?boastType=1&pageNum=1&pageSize=20&rankingType=1")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        f.findViewById(R.id.rank_selection1).performClick();
        TextView name1 = f.findViewById(R.id.name1), gz1 = f.findViewById(R.id.gz1);
        waitFor(() -> name1.getText().toString().equals(top.get("nickname").getAsString()));
        assertEquals(top.get("boastNum").getAsString(), ((TextView) f.findViewById(R.id.number1)).getText().toString());
        // The user id of the top entry, read from the totoUserId field as the server sends it.
        String uid = top.get("totoUserId").getAsString();
        assertEquals("关注", gz1.getText().toString());
        // Every click on gz1 after the first follows a tick, because each is debounced.
        tick();
        gz1.performClick();
        waitFor(() -> gz1.getText().toString().equals("已关注"));
        // The label change alone does not show the server's state, so the follow is checked there
        // too.
        assertEquals(1, api("follow/isCancel?followUserId=" + uid + "&token=" + me[1]).get("data").getAsInt());
        tick();
        gz1.performClick();
        waitFor(() -> gz1.getText().toString().equals("关注"));
        assertEquals(0, api("follow/isCancel?followUserId=" + uid + "&token=" + me[1]).get("data").getAsInt());

        tick();
        f.findViewById(R.id.avatar1).performClick();
        assertEquals(uid, shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
        tick();
        // The rules link opens a WebActivity.
        f.findViewById(R.id.rank_sm).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());

        // after a recreation the shown page still has its context
        c.recreate();
        tick();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the restored page 0 and not one of the old activity.
        c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.rank_sm).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingFeed() {
        String[] me = logInNewUser();
        // Follows user 10001 on the server, so the following feed has rows to show.
        api("follow/add?followUserId=10001&status=1&token=" + me[1]);
        // Read straight from the server, to compare with the first row the app shows.
        JsonArray rows = api("index/getAttentionProduction?pageNum=1&pageSize=20&token=" + me[1])
                .getAsJsonObject("data").getAsJsonArray("rows");
        MainActivity a = home();
        tick();
        // The following tab is debounced like the other buttons, hence the tick before it.
        a.findViewById(R.id.tv_gz).performClick();
        View gz = null;
        // The following tab's fragment is found by type; if none exists, gz stays null and the
        // test fails at the next line.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GZFragment) gz = f.getView();
        RecyclerView rv = gz.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(View.GONE, gz.findViewById(R.id.no_data_ll).getVisibility());
        View row = rv.getChildAt(0);
        // The first row shown must carry the first row's text from the server.
        assertEquals(rows.get(0).getAsJsonObject().get("content").getAsString(), text(row, R.id.content));
        int likes = Integer.parseInt(text(row, R.id.praiseNum));
        row.findViewById(R.id.zan_img).performClick();
        waitFor(() -> text(row, R.id.praiseNum).equals("" + (likes + 1)));

        tick();
        // The author's name opens UserDetailActivity for the followed user.
        row.findViewById(R.id.name_tv).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10001", profile.getStringExtra("userId"));

        // Only rows whose video area is visible open the video screen, so the loop takes the first
        // such row and returns after checking it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View video = rv.getChildAt(i).findViewById(R.id.video_rl);
            if (video.getVisibility() == View.VISIBLE) {
                video.performClick();
                Intent work = shadowOf(a).getNextStartedActivity();
                assertEquals(WorksDetailActivity.class.getName(), work.getComponent().getClassName());
                // The server must report type 3 for the work that the row opened.
                assertEquals(3, api("index/getProductionByproductionId?productionId=" + work.getStringExtra("productionId"))
                        .getAsJsonObject("data").get("type").getAsInt());
                return;
            }
        }
        // Reached only if no shown row had its video area visible.
        throw new AssertionError("no video row shown");
    }

    @Test
    public void search() {
        logInNewUser();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = a.findViewById(R.id.hot_search_records), history = a.findViewById(R.id.fl_search_records);
        // The hot tags come from the server; the first shown must match the first name that
        // user/hotLists answers.
        waitFor(() -> hot.getChildCount() > 0);
        assertEquals(api("user/hotLists").getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) hot.getChildAt(0)).getText().toString());
        // A fresh user has no search history, so the history block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_history_content).getVisibility());

        EditText q = a.findViewById(R.id.edit_query);
        q.setText("林美琪");
        // An Enter key-down on the query field starts the search, as the keyboard's search key
        // does.
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, a.findViewById(R.id.data_ll).getVisibility());
        // The result pages are fragments in a pager; shown() answers null until one is visible and
        // has a view.
        waitFor(() -> shown(a) != null);
        RecyclerView all = shown(a).findViewById(R.id.recyclerView);
        waitFor(() -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.name_tv).equals("林美琪"));
        all.getChildAt(0).findViewById(R.id.user_cl).performClick();
        // The user row opens that user's profile, here user 101.
        assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
        // The search just made is stored as the only history entry.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("林美琪", ((TextView) history.getChildAt(0)).getText().toString());

        // a hot tag searches too; the works tab lists works that open the video work
        hot.getChildAt(0).performClick();
        // SearchActivity.key is static and holds the term last searched; the hot tag's text is
        // read from it.
        String tag = SearchActivity.key;
        waitFor(() -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.content).contains(tag));
        // The matched term in the first row's text must carry one colour span.
        assertMarked(all.getChildAt(0), tag);
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor(() -> shown(a) != null);
        RecyclerView works = shown(a).findViewById(R.id.recyclerView);
        waitFor(() -> works.getChildCount() > 0 && text(works.getChildAt(0), R.id.content).contains(tag));
        assertMarked(works.getChildAt(0), tag);
        works.getChildAt(0).findViewById(R.id.video_rl).performClick();
        assertEquals(WorksDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A history entry searches its own text again.
        history.getChildAt(0).performClick();
        assertEquals("林美琪", SearchActivity.key);
        // the search button searches the typed text as the keyboard's search key does
        q.setText(tag);
        a.findViewById(R.id.iv_search).performClick();
        assertEquals(tag, SearchActivity.key);
        // Clearing the history hides its block once the change has been handled.
        a.findViewById(R.id.clear_all_records).performClick();
        waitFor(() -> a.findViewById(R.id.ll_history_content).getVisibility() == View.GONE);
    }

    /** After the system recreates the search screen, the all tab's "show all" link still opens the users tab. */
    @Test
    public void searchAfterRecreate() {
        logInNewUser();
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        // On the second pass the search runs again in the recreated activity, so the query field
        // is fetched anew each time from c.get().
        for (int i = 0; i < 2; i++) { // the result pages exist once a search has shown them
            if (i == 1) c.recreate();
            EditText q = c.get().findViewById(R.id.edit_query);
            q.setText("林美琪");
            q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // Waits until a result page is shown and its list has at least one row.
            waitFor(() -> shown(c.get()) != null && ((RecyclerView) shown(c.get()).findViewById(R.id.recyclerView)).getChildCount() > 0);
        }
        SearchActivity a = c.get();
        // The first row of the all tab shows a link to all matching users.
        View all = ((RecyclerView) shown(a).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.user_all);
        assertEquals(View.VISIBLE, all.getVisibility());
        all.performClick();
        // That link moves the pager to item 1, the users tab.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void videoWork() {
        // Work 4 belongs to user 102; it is used without playing() because the screen is opened
        // straight from an intent.
        String[] me = logInNewUser(), other = newUser(), work = {"4", "102"};
        // Leaves an older comment by other with one reply of other's.
        commentWithReply(work, other);
        // A newer comment by other; me then replies to it, so that comment holds one reply by me.
        api("index/addComment?productionId=4&replyMsg=%E9%97%AE&toUserId=102&token=" + other[1]);
        api("index/addCommentReply?productionCommentId=" + commentId("4") + "&replyMsg=r&replyType=1&token=" + me[1]);
        JsonObject w = api("index/getProductionByproductionId?productionId=4").getAsJsonObject("data");
        // Both extras are passed as strings, the productionId too.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorksDetailActivity.class)
                .putExtra("url", w.get("url").getAsString()).putExtra("productionId", "4");
        WorksDetailActivity a = Robolectric.buildActivity(WorksDetailActivity.class, i).setup().get();
        TextView likes = a.findViewById(R.id.praiseNum), comments = a.findViewById(R.id.evaluateNum);
        // The author line appears, prefixed with "@", once the work's details have loaded.
        waitFor(() -> text(a, R.id.user_name).equals("@" + w.get("nickname").getAsString()));
        // The player is the first child of the container view.
        VideoView player = (VideoView)
                ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        assertTrue(player.isPlaying());
        assertEquals(w.get("url").getAsString(), player.getUrl());

        int n = Integer.parseInt(likes.getText().toString());
        a.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> likes.getText().toString().equals("" + (n + 1)));
        tick();
        // Follows author 102 and checks the server, as the feed test does.
        a.findViewById(R.id.guanzhu_img).performClick();
        waitFor(() -> api("follow/isCancel?followUserId=102&token=" + me[1]).get("data").getAsInt() == 1);
        // the main button closes the open menu, though its touch lands outside the menu first
        SectorMenuButton menu = a.findViewById(R.id.sector_menu);
        menu.getChildAt(0).performClick();
        assertTrue(menu.isExpanded());
        int[] at = new int[2];
        menu.getLocationOnScreen(at);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; an
        // ACTION_OUTSIDE one pixel inside the menu's screen position is sent to the root view
        // before the main button is clicked again.
        menu.getItemsView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, at[0] + 1, at[1] + 1, 0));
        menu.getChildAt(0).performClick();
        assertFalse(menu.isExpanded());
        // Item 3 is labelled 胸部, and the server must then store boast status 5 for this user and
        // work.
        menu.getItemsView().getChildAt(3).performClick();
        assertEquals("胸部", text(a, R.id.tj_kua_tv));
        waitFor(() -> api("index/getProductionIsBoast?productionId=4&token=" + me[1])
                .getAsJsonObject("data").get("productionBoastStatus").getAsInt() == 5);
        tick();
        a.findViewById(R.id.transpondNum).performClick();
        // The share button again offers a two-entry list.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // the download for sharing fails where no storage is mounted: the spinner closes and says so
        a.onRequestPermissionsResult(1101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tick();
        comments.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Read after the page has loaded, so it already counts the comments and replies added
        // above, and the popup must show the same number.
        int c = Integer.parseInt(comments.getText().toString());
        waitFor(() -> text(pop, R.id.count).equals(c + "条评论"));
        // one's reply deleted
        RecyclerView rv = pop.findViewById(R.id.rv);
        // Row 0 is the newest comment with me's one reply; its expand link shows once the list is
        // bound.
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.pl_more).getVisibility() == View.VISIBLE);
        rv.getChildAt(0).findViewById(R.id.pl_more).performClick();
        ViewGroup replies = rv.getChildAt(0).findViewById(R.id.add_pl);
        waitFor(() -> replies.getChildCount() == 1);
        replies.getChildAt(0).findViewById(R.id.rl_all).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> replies.getChildCount() == 0);
        // Row 1 is the older comment with other's reply, which the helper expands.
        assertDeletedStayGone(rv);
        ((EditText) pop.findViewById(R.id.et_input_message)).setText("求链接");
        tick();
        // Deleting the reply took the total down by one, and this comment adds one back: a count
        // of 9 goes to 8, then returns to 9.
        pop.findViewById(R.id.confrim_btn).performClick();
        // one reply fewer, one comment more
        waitFor(() -> text(pop, R.id.count).equals(c + "条评论") && "求链接".equals(text(rv.getChildAt(0), R.id.tv_context)));
    }

    @Test
    public void photoWork() {
        String[] me = logInNewUser();
        // Work 12 is opened in the photo screen; its url field holds image URLs separated by
        // commas.
        JsonObject w = api("index/getProductionByproductionId?productionId=12").getAsJsonObject("data");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorksPhotoPreviewActivity.class)
                .putExtra("url", w.get("url").getAsString()).putExtra("productionId", "12");
        WorksPhotoPreviewActivity a = Robolectric.buildActivity(WorksPhotoPreviewActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.name_tv).equals(w.get("nickname").getAsString()));
        // The nine-grid holds one child per image URL, so three URLs give three children.
        assertEquals(w.get("url").getAsString().split(",").length,
                ((ViewGroup) a.findViewById(R.id.layout_nine_grid)).getChildCount());
        TextView likes = a.findViewById(R.id.praiseNum);
        int n = Integer.parseInt(likes.getText().toString());
        a.findViewById(R.id.zan_img).performClick();
        waitFor(() -> likes.getText().toString().equals("" + (n + 1)));
        // The server reports praiseState 1 for this user once the like has landed.
        assertEquals(1, api("index/getProductionByproductionId?productionId=12&token=" + me[1])
                .getAsJsonObject("data").get("praiseState").getAsInt());
        // A second click takes the like back, and the count returns to its first value.
        a.findViewById(R.id.zan_img).performClick();
        waitFor(() -> likes.getText().toString().equals("" + n));
    }

    @Test
    public void loggedOutFeedActionsOpenLogin() {
        // No logInNewUser here, so each action below is expected to open LoginActivity instead of
        // calling the server.
        MainActivity a = home();
        VideoAdapter.ViewHolder h = page(a);
        String likes = h.praiseNum.getText().toString();
        h.likeBtn.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The like button must not switch to liked when the login screen opens instead.
        assertFalse(h.likeBtn.isLiked());
        tick();
        h.guanzhuImg.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.search_bar).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tick();
        a.findViewById(R.id.tv_gz).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Runs what is pending, then checks that the like count has not changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(likes, h.praiseNum.getText().toString());
    }

    @Test
    public void repliesPageByTenAndLongTextIsRefused() {
        String[] me = logInNewUser(), other = newUser();
        MainActivity a = home();
        String[] work = playing();
        // One comment by other, with 11 replies added below, one more than a page of 10.
        api("index/addComment?productionId=" + work[0] + "&replyMsg=hi&toUserId=" + work[1] + "&token=" + other[1]);
        String cid = commentId(work[0]);
        for (int i = 0; i < 11; i++)
            api("index/addCommentReply?productionCommentId=" + cid + "&replyMsg=r" + i + "&replyType=1&token=" + other[1]);
        page(a).evaluateNum.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = pop.findViewById(R.id.rv);
        // The collapsed label counts only 10 of the 11 replies.
        waitFor(() -> rv.getChildCount() > 0 && text(rv.getChildAt(0), R.id.pl_more).equals("展开10条回复"));
        rv.getChildAt(0).findViewById(R.id.pl_more).performClick();
        // The first expand shows 10 replies, and the link then offers more.
        waitFor(() -> ((ViewGroup) rv.getChildAt(0).findViewById(R.id.add_pl)).getChildCount() == 10);
        assertEquals("展开更多回复", text(rv.getChildAt(0), R.id.pl_more));
        rv.getChildAt(0).findViewById(R.id.pl_more).performClick();
        // The second click loads the 11th reply, and the link turns into collapse.
        waitFor(() -> ((ViewGroup) rv.getChildAt(0).findViewById(R.id.add_pl)).getChildCount() == 11);
        assertEquals("收起", text(rv.getChildAt(0), R.id.pl_more));

        ((EditText) pop.findViewById(R.id.et_input_message)).setText(new String(new char[201]).replace('\0', 'x'));
        tick();
        pop.findViewById(R.id.confrim_btn).performClick();
        // The send is refused with a toast before any request.
        assertEquals("超过最大字数限制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingNobodyShowsTheEmptyView() {
        logInNewUser();
        MainActivity a = home();
        tick();
        a.findViewById(R.id.tv_gz).performClick();
        // The empty list gives nothing to wait for, so waitForHttp lets every call and answer
        // finish before the checks.
        waitForHttp();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GZFragment) {
                // The adapter is empty and the empty view is shown.
                assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.no_data_ll).getVisibility());
            }
    }

    /** The view of the result page that the search pager shows. */
    private static View shown(SearchActivity a) {
        // The visible result page is the fragment whose user-visible hint is set and whose view
        // exists; null otherwise, which callers wait out with waitFor.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if ((f instanceof SearchFragment || f instanceof SearchListFragment) && f.getUserVisibleHint() && f.getView() != null)
                return f.getView();
        return null;
    }

    /** The row's text marks the search term in colour. */
    private static void assertMarked(View row, String term) {
        // The cast expects styled text; plain text would throw here.
        Spanned content = (Spanned) ((TextView) row.findViewById(R.id.content)).getText();
        int at = content.toString().indexOf(term);
        // Exactly one ForegroundColorSpan must cover the first match of the term.
        assertEquals(1, content.getSpans(at, at + term.length(), ForegroundColorSpan.class).length);
    }

    /**
     * The same as Harness.text but for a view, so rows and popup views can be read.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
