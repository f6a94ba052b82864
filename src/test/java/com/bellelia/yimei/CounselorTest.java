/*
 * Robolectric tests cover the counselor and profile screens against the test server's seed data,
 * with extra users and works created through the API. The tests assert on a list tab, a
 * per-category list with popups and a province picker, a counselor's profile, another user's
 * profile and works, work deletion, and a report form. Screens are reached by taking the next
 * started intent and building that activity with it. RecyclerViews are forced through measure and
 * layout before their children are read.
 */
package com.bellelia.yimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.yimei.activity.GuWenActivity;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.MyAboutUserActivity;
import com.bellelia.yimei.activity.ProvinceActivity;
import com.bellelia.yimei.activity.ReportActivity;
import com.bellelia.yimei.activity.UserAnLiListActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.activity.WorksPhotoPreviewActivity;
import com.bellelia.yimei.fragment.GuweiFragmentNew;
import com.bellelia.yimei.fragment.MyFragment;
import com.bellelia.yimei.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test rebuilds the screens it needs from intents rather than navigating through a running
 * app.
 */
public class CounselorTest extends Harness {

    /**
     * Takes only the next started intent, so calls must follow the order in which the screens were
     * started.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass retargets the given intent, so a bare or copied intent can open the screen
        // under test.
        return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Picks a province in ProvinceActivity as the screen that started it asked, and hands the answer back. */
    private static void pickProvince(Activity caller, String province) {
        Intent ask = started(caller);
        // A copy is opened, so ask stays unchanged when it is matched again in receiveResult.
        ProvinceActivity p = open(ProvinceActivity.class, new Intent(ask));
        GridView grid = p.findViewById(R.id.gridview_hot_city);
        later();
        // A linear search through the hot-city grid for the exact province string; the province is
        // assumed to be listed.
        int pos = 0;
        while (!province.equals(grid.getAdapter().getItem(pos))) pos++;
        // Tapping an item both sets the result and finishes the picker, as the next assertion
        // requires.
        grid.performItemClick(null, pos, pos);
        assertTrue(p.isFinishing());
        // The picker's result is fed back to the caller as if it were returning from the started
        // activity.
        shadowOf(caller).receiveResult(ask, Activity.RESULT_OK, shadowOf(p).getResultIntent());
    }

    private static String names(RecyclerView rv) {
        // Reads name_tv from each laid-out child in order, joined with single spaces.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++)
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.name_tv)).getText()).append(' ');
        return s.toString().trim();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void layout(View v) {
        // Without a window the RecyclerViews create no children. A fixed pass at 1080 by 5000 px
        // gives them room to bind every row these tests read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
    }

    @Test
    public void counselorsTab() {
        // Tab index 0 is set before the build, and then the counselor tab is selected by its
        // navigation item.
        MainActivity.index = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.nav_item_fx);
        View tab = main.getSupportFragmentManager().findFragmentByTag(GuweiFragmentNew.class.getName()).getView();
        ListView list = tab.findViewById(R.id.recyclerView);
        // the default province 安徽省: 101, 102, 105 under the category header
        waitFor(() -> list.getAdapter().getCount() == 4);
        ((EditText) tab.findViewById(R.id.edit_query)).setText("林");
        // The search narrows the list to two rows, the header included.
        waitFor(() -> list.getAdapter().getCount() == 2);
        ((EditText) tab.findViewById(R.id.edit_query)).setText("");
        // the cleared search's answer first: the app shows whichever list answer comes last
        waitFor(() -> list.getAdapter().getCount() == 4);
        // later() lets the city tap pass the double-tap guard.
        later();
        tab.findViewById(R.id.city).performClick();
        pickProvince(main, "全国");
        // All provinces give six counselors plus the header.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("全国", ((TextView) tab.findViewById(R.id.city)).getText().toString());

        // Position 1 is the first counselor after the header.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        Intent detail = started(main);
        assertEquals(GuWenDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("userId"));

        later();
        GridView grid = tab.findViewById(R.id.custom_gridView);
        // The fourth category cell carries id "4", and the city chosen above passes along with it.
        grid.getAdapter().getView(3, null, grid).performClick();
        Intent cat = started(main);
        assertEquals(GuWenActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("4", cat.getStringExtra("id"));
        assertEquals("鼻部整形", cat.getStringExtra("name"));
        assertEquals("全国", cat.getStringExtra("city"));
    }

    @Test
    public void counselorsByCategory() {
        // Category 1 across all provinces starts with two counselors.
        GuWenActivity a = open(GuWenActivity.class, new Intent().putExtra("id", "1").putExtra("name", "玻尿酸").putExtra("city", "全国"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> { layout(rv); return rv.getChildCount() == 2; });
        assertEquals("林美琪 李可欣", names(rv));

        // the part popup: "全部" then every counselor, highest level first
        click(a, R.id.tv_bw);
        RecyclerView parts = popup().findViewById(R.id.recyclerView);
        layout(parts);
        // The count of 11 is the leading "全部" entry plus ten counselors.
        assertEquals(11, parts.getAdapter().getItemCount());
        // Child 0 is "全部", so it lifts the category filter: six counselors show.
        parts.getChildAt(0).findViewById(R.id.name_tv).performClick();
        waitFor(() -> { layout(rv); return rv.getChildCount() == 6; });
        assertEquals("王若溪 林美琪 陈思远 孙晓雨 赵一鸣 李可欣", names(rv));

        later();
        a.findViewById(R.id.tv_right).performClick();
        pickProvince(a, "安徽省");
        // Narrowing to one province leaves three of those six.
        waitFor(() -> { layout(rv); return rv.getChildCount() == 3; });
        assertEquals("林美琪 陈思远 孙晓雨", names(rv));

        // the sort popup: by rating, then by level
        click(a, R.id.tv_sort);
        RecyclerView sorts = popup().findViewById(R.id.recyclerView);
        layout(sorts);
        sorts.getChildAt(1).findViewById(R.id.name_tv).performClick();
        // Child 1 sorts by rating; only the relative order of two names is checked.
        waitFor(() -> { layout(rv); return names(rv).indexOf("孙晓雨") < names(rv).indexOf("陈思远"); });
        click(a, R.id.tv_sort);
        // Child 2 sorts by level, which gives the same order as the level-first default.
        sorts.getChildAt(2).findViewById(R.id.name_tv).performClick();
        waitFor(() -> { layout(rv); return names(rv).equals("林美琪 陈思远 孙晓雨"); });

        // The second row after the level sort is user 102.
        rv.getChildAt(1).performClick();
        assertEquals("102", started(a).getStringExtra("userId"));
    }

    private static int count(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    private static String token() {
        return "" + SPUtils.get(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "");
    }

    @Test
    public void counselorProfile() {
        GuWenDetailActivity a = open(GuWenDetailActivity.class, new Intent().putExtra("userId", "101"));
        // The profile is ready only once the name, all three case views, and at least one review
        // have loaded.
        waitFor(() -> text(a, R.id.name_tv).equals("林美琪") && count(a, R.id.addAnliView) == 3 && count(a, R.id.addPingJiaView) > 0);
        assertEquals("八级", text(a, R.id.lv_tv));
        assertEquals("合肥悦颜医疗美容门诊部", text(a, R.id.jigou1));
        assertTrue(text(a, R.id.total_num).startsWith("客户评价("));
        // logged out, follow and message go to the login screen
        click(a, R.id.tv_right);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.send_message);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());

        logInNewUser();
        click(a, R.id.tv_right);
        waitFor(() -> text(a, R.id.tv_right).equals("取消关注"));
        // The API check confirms the follow on the server: isCancel answers 1 while following and
        // 0 after unfollowing.
        assertEquals(1, api("follow/isCancel", "followUserId", "101", "token", token()).get("data").getAsInt());
        click(a, R.id.tv_right);
        waitFor(() -> text(a, R.id.tv_right).equals("关注"));
        assertEquals(0, api("follow/isCancel", "followUserId", "101", "token", token()).get("data").getAsInt());

        later();
        click(a, R.id.send_message);
        Intent chat = started(a);
        // Messaging opens a URI with the "rong" scheme that carries the target user and the
        // display title.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("101", chat.getData().getQueryParameter("targetId"));
        assertEquals("林美琪", chat.getData().getQueryParameter("title"));

        later();
        click(a, R.id.all_anli);
        UserAnLiListActivity all = open(UserAnLiListActivity.class, started(a));
        RecyclerView rv = all.findViewById(R.id.recyclerView);
        // The full case list for user 101 holds four items.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
    }

    @Test
    public void userProfile() {
        // Works are added with b's own token, so they belong to b; another new user then logs in
        // to view b.
        String[] b = newUser();
        api("index/addProduction", "content", "视频", "url", server.baseUrl() + "files/seed/v.mp4", "type", "3", "token", b[1]);
        String photoId = api("index/addProduction", "content", "照片", "url", server.baseUrl() + "files/seed/p.png", "type", "2", "token", b[1])
                .getAsJsonObject("data").get("id").getAsString();
        logInNewUser();
        UserDetailActivity a = open(UserDetailActivity.class, new Intent().putExtra("userId", b[0]));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The count of 3 is taken here to be the header plus the two works; the title is the word
        // shown plus the last four digits of b's phone.
        waitFor(() -> text(a, R.id.tv_title).equals("用户" + b[2].substring(7)) && rv.getAdapter().getItemCount() == 3
                && text(a, R.id.guanzhu_tv).equals("关注"));
        layout(rv);
        // newest first: the photo, then the video
        View photo = rv.getChildAt(0);
        TextView likes = photo.findViewById(R.id.praiseNum);
        photo.findViewById(R.id.zan_img).performClick();
        // Liking the photo raises its counter from zero to 1.
        waitFor(() -> likes.getText().toString().equals("1"));
        photo.findViewById(R.id.video_view).performClick();
        Intent preview = started(a);
        assertEquals(WorksPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The photo opens a preview with its work id, while the video opens the detail screen
        // instead.
        assertEquals(photoId, preview.getStringExtra("productionId"));
        later();
        rv.getChildAt(1).findViewById(R.id.video_view).performClick();
        assertEquals(WorksDetailActivity.class.getName(), started(a).getComponent().getClassName());

        later();
        click(a, R.id.guanzhu_tv);
        waitFor(() -> text(a, R.id.guanzhu_tv).equals("取消关注"));
        // Following b gives b one fan.
        assertEquals("1", text(a, R.id.fansCount));
        // following one way is not enough to chat
        later();
        a.findViewById(R.id.liaotian_img).performClick();
        waitFor(() -> "还有没有互相关注，不能聊天".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.attentionCount_ll);
        Intent about = started(a);
        assertEquals(MyAboutUserActivity.class.getName(), about.getComponent().getClassName());
        // The follow count opens the related-users list with type 1.
        assertEquals(1, about.getIntExtra("type", 0));

        later();
        click(a, R.id.img_right);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the menu dialog opens the report screen aimed at b.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent report = started(a);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(b[0], report.getStringExtra("toUserId"));
    }

    @Test
    public void deleteOwnWorkOnly() {
        logInNewUser();
        // One work is added for the logged-in user through the API.
        api("index/addProduction", "content", "我的作品", "url", server.baseUrl() + "files/seed/x.png", "type", "2", "token", token());
        MainActivity.index = 3;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
        waitFor(() -> !((TextView) mine.findViewById(R.id.username)).getText().toString().equals("未登录")
                && !"".equals(SPUtils.get(main, "ID", "")));
        mine.findViewById(R.id.my_detail_ll).performClick();
        UserDetailActivity a = open(UserDetailActivity.class, started(main));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Two items are expected: the header and one work. img_right is hidden on the user's own
        // profile.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && a.findViewById(R.id.img_right).getVisibility() == View.GONE);
        layout(rv);
        // A long press on the user's own work asks for confirmation before deleting it.
        rv.getChildAt(0).findViewById(R.id.video_view).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        String me = "" + SPUtils.get(main, "ID", "");
        // The server must also report zero works, not just the list.
        assertEquals(0, api("index/getProductionByUserId", "userId", me, "pageNum", "1", "pageSize", "20")
                .getAsJsonObject("data").getAsJsonArray("rows").size());

        // "删除" shows on every row, but the server keeps others' works
        String[] b = newUser();
        api("index/addProduction", "content", "别人的作品", "url", server.baseUrl() + "files/seed/y.png", "type", "2", "token", b[1]);
        UserDetailActivity other = open(UserDetailActivity.class, new Intent().putExtra("userId", b[0]));
        RecyclerView orv = other.findViewById(R.id.recyclerView);
        // Two items again, for the other user with one work.
        waitFor(() -> orv.getAdapter().getItemCount() == 2);
        layout(orv);
        orv.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for the latest dialog to close, which signals that the server has
        // answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, orv.getAdapter().getItemCount());
        // The list and the server both still hold the other user's work.
        assertEquals(1, api("index/getProductionByUserId", "userId", b[0], "pageNum", "1", "pageSize", "20")
                .getAsJsonObject("data").getAsJsonArray("rows").size());
    }

    @Test
    public void reportUser() {
        logInNewUser();
        // Opens a report on user 10002 for no particular work, with type 1.
        ReportActivity a = open(ReportActivity.class, new Intent().putExtra("toUserId", "10002").putExtra("productionId", 0).putExtra("type", 1));
        later();
        click(a, R.id.tv_right);
        // An empty body is refused locally with a toast.
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.body_et)).setText("发布广告骚扰");
        // The counter shows the text's length, six characters, out of a 200 maximum.
        assertEquals("6/200", text(a, R.id.length_tv));
        later();
        click(a, R.id.tv_right);
        // The screen closes and a success toast appears once the server accepts the report.
        waitFor(() -> a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
