/*
 * Drives the Mine tab and the screens behind it (profile editing, real-name verification, account
 * level, about, feedback, invitations and the follow, fans, likes, comments and boasts lists),
 * checking both the views and what the server then returns through api. Screens are reached by
 * tapping in the app and then building the next started activity from its recorded Intent with
 * next, so each step runs on the Intent the app really built. Results that other activities would
 * return, such as ChangeBodyActivity text, picked or cropped photos and camera shots, are fed back
 * with receiveResult. tap drains earlier starts and ticks twice before each click, so a later
 * getNextStartedActivity sees only the start this tap caused.
 */
package com.bellelia.yimei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bellelia.yimei.activity.AboutActivity;
import com.bellelia.yimei.activity.AccountLevelActivity;
import com.bellelia.yimei.activity.AuthenticationActivity;
import com.bellelia.yimei.activity.ChangeBodyActivity;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.MyAboutUserActivity;
import com.bellelia.yimei.activity.MyEvaluateActivity;
import com.bellelia.yimei.activity.MyHuoKuaActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WorksPhotoPreviewActivity;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.GradientProgressBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine and profile, from Main's Mine tab against the stand-in server. */
public class MineTest extends Harness {

    /**
     * index is static and reset before building, so a tab chosen in an earlier test does not carry
     * over before the Mine tab is tapped.
     */
    private static MainActivity mine() {
        MainActivity.index = 0;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a, R.id.nav_item_wd);
        return a;
    }

    /** Clicks after the debounce of ActivityUtils.isFastClick / isFastClick2 has passed; forgets earlier starts. */
    private static void tap(Activity a, int id) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // Two ticks clear both click debounces named above before the click.
        tick();
        tick();
        // An id of 0 only drains and waits; the list tests use it before clicking a row view
        // directly.
        if (id != 0) click(a, id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> cls) {
        // Reads from the application's shadow, so a start from any activity is seen, and fails
        // fast if the app opened a different screen.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * The tick after the positive button lets work posted by its handler run before the caller
     * checks results.
     */
    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick();
    }

    /**
     * Granted up front, so the camera and gallery flows proceed without a permission prompt.
     */
    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Files go into the cache dir, where failedUploadSaysSo later deletes one to break its upload.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Answers the activity's last request for a result with the given data. */
    private static Intent answer(Activity a, Intent data) {
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, data);
        tick();
        return req;
    }

    /** Taps a field that opens ChangeBodyActivity, confirms the text there and hands the result back; else the toast. */
    private static String body(Activity from, int field, String type, String text) {
        tap(from, field);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Type "1" opens the nickname editor and "2" the introduction editor, as the callers pass.
        assertEquals(type, req.getStringExtra("type"));
        ChangeBodyActivity b = Robolectric.buildActivity(ChangeBodyActivity.class, req).setup().get();
        ((EditText) b.findViewById(R.id.body_et)).setText(text);
        tap(b, R.id.tv_right);
        // If ChangeBodyActivity is still open, the confirm was refused and its toast is returned;
        // null means it accepted and the text went back to the caller's screen.
        if (!b.isFinishing()) return toast();
        shadowOf(from).receiveResult(req, Activity.RESULT_OK, shadowOf(b).getResultIntent());
        tick();
        return null;
    }

    /**
     * value is the picker's index, not a shown label; for age, index 12 ends as "30" on the server
     * in the tests below.
     */
    private static void wheel(Activity a, int id, int value) {
        tap(a, id);
        AlertDialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.wheel1)).setValue(value);
        ok(d);
    }

    private static JsonObject me(String token) {
        return api("user/getUserInfoByToken?token=" + token).getAsJsonObject("data");
    }

    /**
     * Logs in as 13800000001 with the MD5 of "123456" and stores the token and ID "10001" where
     * the app reads its login; accountLevel and mineSummaryLoggedIn rely on that user's data
     * ("小美", level 2).
     */
    private static String logInSeedUser() {
        String md5 = MD5Utils.MD5Encode("123456", "utf-8");
        String token = api("user/newLogin?type=1&username=13800000001&password=" + md5).get("msg").getAsString();
        SPUtils.put(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", token);
        SPUtils.put(RuntimeEnvironment.getApplication(), "ID", "10001");
        return token;
    }

    private static View row(Activity a, int index) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until at least index + 2 children are attached; row 0 therefore needs two.
        waitFor(() -> rv.getChildCount() > index + 1);
        return rv.getChildAt(index);
    }

    private static String rowText(Activity a, int index, int id) {
        return ((android.widget.TextView) row(a, index).findViewById(id)).getText().toString();
    }

    @Test
    public void editProfileWithAvatarUpload() throws Exception {
        String[] u = logInNewUser();
        MainActivity main = mine();
        tap(main, R.id.setting_img);
        Activity cp = next(com.bellelia.yimei.activity.SettingActivity.class);
        tap(cp, R.id.changedetail_tv);
        cp = next(com.bellelia.yimei.activity.ChangePersonageActivity.class);
        // p is an effectively final copy for the lambda, because cp is reassigned above.
        Activity p = cp;
        waitFor(() -> text(p, R.id.nick_name).equals("用户" + u[2].substring(7)));

        assertNull(body(cp, R.id.nick_name, "1", "小白"));
        // Sex index 0 is stored on the server as "1", as asserted below.
        wheel(cp, R.id.sex, 0);
        wheel(cp, R.id.age, 12);
        assertNull(body(cp, R.id.brief_introduction, "2", "爱生活"));

        grantCameraAndStorage();
        tap(cp, R.id.changedetail_ll);
        // Item 1 of the avatar dialog is the gallery; the reply below supplies the picked file.
        shadowOf(dialog()).clickOnItem(1);
        Intent pick = answer(cp, new Intent().setData(Uri.fromFile(file("pick.jpg", new byte[]{1, 2, 3}))));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The crop request is only peeked, so answer can still consume it as the request it
        // replies to.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        byte[] cropped = ("cropped " + u[0]).getBytes("UTF-8");
        // Writes the cropped bytes where the crop request asked for output, so the upload must
        // carry exactly these bytes.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        answer(cp, new Intent());

        tap(cp, R.id.tv_right);
        waitFor(() -> "提交审核中".equals(toast()));
        // The progress dialog must be dismissed once the save finishes.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        JsonObject d = me(u[1]);
        assertEquals("小白", d.get("nickname").getAsString());
        assertEquals("1", d.get("sex").getAsString());
        assertEquals("30", d.get("age").getAsString());
        assertEquals("爱生活", d.get("brief").getAsString());
        String avatar = d.get("avatar").getAsString();
        // The avatar is stored under files/<id>portrait/ on the server.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "files/" + u[0] + "portrait/"));
        try (InputStream in = new URL(avatar).openStream()) {
            // The buffer is one byte larger than expected, so a longer file would read more bytes
            // and fail the comparison.
            byte[] got = new byte[cropped.length + 1];
            int n = in.read(got);
            assertArrayEquals(cropped, Arrays.copyOf(got, n));
        }

        // A new Mine tab must show the saved nickname and introduction.
        MainActivity again = mine();
        waitFor(() -> text(again, R.id.username).equals("小白"));
        assertEquals("爱生活", text(again, R.id.briefIntroduction));
    }

    @Test
    public void emptyNicknameRefused_regionSaved() {
        String[] u = logInNewUser();
        // Built directly rather than through settings; the wait confirms the nickname has loaded
        // before editing.
        Activity cp = Robolectric.buildActivity(com.bellelia.yimei.activity.ChangePersonageActivity.class).setup().get();
        waitFor(() -> !text(cp, R.id.nick_name).isEmpty());
        // An empty nickname keeps ChangeBodyActivity open and shows the refusal toast.
        assertEquals("昵称不能为空", body(cp, R.id.nick_name, "1", ""));

        tap(cp, R.id.address);
        AlertDialog d = dialog();
        NumberPicker province = d.findViewById(R.id.wheel1);
        province.setValue(1);
        // The expected text is the displayed province at index 1 plus the first city of that
        // province from DialogUtil.options2Items, joined by a space.
        String want = province.getDisplayedValues()[1] + " " + com.bellelia.yimei.utils.DialogUtil.options2Items.get(1).get(0);
        ok(d);
        assertEquals(want, text(cp, R.id.address));
        tap(cp, R.id.tv_right);
        waitFor(() -> "提交审核中".equals(toast()));
        JsonObject me = me(u[1]);
        assertEquals(want, me.get("province").getAsString() + " " + me.get("city").getAsString());
        // The refused empty nickname must leave the old one unchanged on the server.
        assertEquals("用户" + u[2].substring(7), me.get("nickname").getAsString());
    }

    @Test
    public void profileWithProvinceOnlySaves() {
        String[] u = logInNewUser();
        // Stores a province with an empty city, the state this test loads.
        api("user/editPersonage?province=" + java.net.URLEncoder.encode("安徽省") + "&city=&token=" + u[1]);
        Activity cp = Robolectric.buildActivity(com.bellelia.yimei.activity.ChangePersonageActivity.class).setup().get();
        // An empty city still leaves the separating space, giving "安徽省 ".
        waitFor(() -> text(cp, R.id.address).equals("安徽省 "));
        wheel(cp, R.id.age, 12);
        tap(cp, R.id.tv_right);
        waitFor(() -> "提交审核中".equals(toast()));
        // The profile saves with only a province set, and the age change reaches the server.
        assertEquals("30", me(u[1]).get("age").getAsString());
    }

    private static void pickPhoto(Activity a, int id, String name) throws Exception {
        tap(a, id);
        // Item 1 is the gallery; the picked file's contents are its own name in UTF-8.
        shadowOf(dialog()).clickOnItem(1);
        Intent req = answer(a, new Intent().setData(Uri.fromFile(file(name, name.getBytes("UTF-8")))));
        assertEquals(Intent.ACTION_GET_CONTENT, req.getAction());
    }

    /** Takes the photo by camera: the app hands the camera a FileProvider Uri, the camera writes the shot behind it. */
    private static void shootPhoto(Activity a, int id, String name) throws Exception {
        // each test has its own data folder, and FileProvider keeps the first one's roots for the process
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // Reflection reaches the private cache so the clear above can run.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        tap(a, id);
        // Item 0 is the camera; its request is only peeked so answer can consume it.
        shadowOf(dialog()).clickOnItem(0);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider Uri must point at images/test.jpg, which the next line fills in.
        assertEquals("content://com.bellelia.yimei.FileProvider/images/test.jpg", out.toString());
        // Writes the shot into the files dir where that Uri resolves, playing the camera app.
        Files.write(new File(a.getFilesDir(), "images/test.jpg").toPath(), name.getBytes("UTF-8"));
        answer(a, new Intent());
    }

    private static AuthenticationActivity fillAuthentication(MainActivity main, String id) throws Exception {
        grantCameraAndStorage();
        tap(main, R.id.smrz_ll);
        AuthenticationActivity a = next(AuthenticationActivity.class);
        ((EditText) a.findViewById(R.id.nick_name_et)).setText("张三");
        ((EditText) a.findViewById(R.id.id_et)).setText(id);
        shootPhoto(a, R.id.cardFront, "front.jpg");
        pickPhoto(a, R.id.cardReverse, "back.jpg");
        // Submit is only tapped; callers check the toast and server state that follow.
        tap(a, R.id.submit);
        return a;
    }

    @Test
    public void realNameVerification() throws Exception {
        String[] u = logInNewUser();
        MainActivity main = mine();
        waitFor(() -> text(main, R.id.status_tv).equals("未认证"));
        // An ID ending in "X" is the accepted case, while wrongIdNumberRefused uses a digit in the
        // same place.
        AuthenticationActivity a = fillAuthentication(main, "11010519491231002X");
        waitFor(() -> "已经提交审核".equals(toast()));
        assertTrue(a.isFinishing());
        // Status 2 is what the server reports after the submission, and the tab shows "审核中" for
        // it.
        assertEquals(2, api("user/isRealNameAuthentication?token=" + u[1]).getAsJsonObject("data").get("status").getAsInt());

        MainActivity again = mine();
        waitFor(() -> text(again, R.id.status_tv).equals("审核中"));
        tap(again, R.id.smrz_ll);
        // While under review the Mine entry shows a toast and opens nothing.
        assertEquals("实名认证审核中,请等待审核通过", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // From settings the same screen opens, but prefilled and locked, without a submit button.
        Activity s = Robolectric.buildActivity(com.bellelia.yimei.activity.SettingActivity.class).setup().get();
        waitFor(() -> text(s, R.id.status_tv).equals("审核中"));
        tap(s, R.id.authentication_ll);
        AuthenticationActivity locked = next(AuthenticationActivity.class);
        waitFor(() -> text(locked, R.id.nick_name_et).equals("张三"));
        assertEquals(View.GONE, locked.findViewById(R.id.submit).getVisibility());
        assertFalse(locked.findViewById(R.id.id_et).isEnabled());
    }

    /** An upload that fails (the picked photo is gone by submit) ends the submit with a message. */
    @Test
    public void failedUploadSaysSo() throws Exception {
        logInNewUser();
        grantCameraAndStorage();
        tap(mine(), R.id.smrz_ll);
        AuthenticationActivity a = next(AuthenticationActivity.class);
        ((EditText) a.findViewById(R.id.nick_name_et)).setText("张三");
        ((EditText) a.findViewById(R.id.id_et)).setText("11010519491231002X");
        shootPhoto(a, R.id.cardFront, "front.jpg");
        pickPhoto(a, R.id.cardReverse, "back.jpg");
        // Deleting the picked file behind the back photo's Uri makes the upload fail at submit.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.jpg").delete());
        tap(a, R.id.submit);
        waitFor(() -> "上传失败".equals(toast()));
        // After the failure the progress dialog is dismissed and the screen stays open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongIdNumberRefused() throws Exception {
        String[] u = logInNewUser();
        fillAuthentication(mine(), "110105194912310021");
        // Checked at once, without waitFor, because the refusal comes before any request is sent.
        assertEquals("请输入正确的身份证号", toast());
        // The server response must still contain "false", so nothing was recorded.
        assertTrue(api("user/isRealNameAuthentication?token=" + u[1]).toString().contains("false"));
    }

    @Test
    public void accountLevel() {
        logInSeedUser();
        MainActivity main = mine();
        waitFor(() -> text(main, R.id.username).equals("小美"));
        tap(main, R.id.level_ll);
        AccountLevelActivity a = next(AccountLevelActivity.class);
        // The seed user needs 50 more experience points, and the bar reports 50 as its value.
        waitFor(() -> text(a, R.id.integral).equals("距离下一次升级还需要50经验"));
        assertEquals("2", text(a, R.id.level));
        assertEquals(50, ((GradientProgressBar) a.findViewById(R.id.progress)).getNum());
        assertEquals("201", text(a, R.id.number2));
    }

    @Test
    public void aboutAndCallSupport() {
        MainActivity main = mine();
        tap(main, R.id.about_ll);
        AboutActivity a = next(AboutActivity.class);
        assertEquals("Version  1.0", text(a, R.id.version_tv));
        tap(a, R.id.kefu_ll);
        // The support call first asks for permission with request code 1101.
        assertEquals(1101, shadowOf(a).getLastRequestedPermission().requestCode);
        // The permission result is delivered by hand with a grant.
        a.onRequestPermissionsResult(1101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A confirmation dialog sits between the grant and the call.
        ok(dialog());
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
    }

    @Test
    public void feedback() {
        logInNewUser();
        MainActivity main = mine();
        tap(main, R.id.feedback_ll);
        Activity f = next(com.bellelia.yimei.activity.FeedbackActivity.class);
        // An empty body is refused with a toast before any request.
        tap(f, R.id.tv_right);
        assertEquals("反馈内容不能为空", toast());
        EditText body = f.findViewById(R.id.body_et);
        // 250 characters are typed, but the counter reads 200/200, so the field keeps 200.
        char[] long250 = new char[250];
        Arrays.fill(long250, '好');
        body.setText(new String(long250));
        assertEquals("200/200", text(f, R.id.length_tv));
        // nanoTime makes the text unique, so finding it in server.feedbacks shows this run's
        // submission arrived.
        String msg = "希望增加夜间模式" + System.nanoTime();
        body.setText(msg);
        assertEquals(msg.length() + "/200", text(f, R.id.length_tv));
        tap(f, R.id.tv_right);
        waitFor(f::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(server.feedbacks().contains(msg));
    }

    @Test
    public void inviteFriends() {
        String[] u = logInNewUser();
        MainActivity main = mine();
        waitFor(() -> text(main, R.id.username).endsWith(u[2].substring(7)));
        tap(main, R.id.yaoqing_ll);
        Activity y = next(com.bellelia.yimei.activity.YaoQingActivity.class);
        // The share page URL must end with this user's invite code as the server reports it.
        assertTrue(y.getIntent().getStringExtra("url").endsWith("code=" + me(u[1]).get("inviteCode").getAsString()));
        tap(y, R.id.yaoqing_img);
        // The share dialog lists exactly the two shown options, in order.
        assertEquals(Arrays.asList("微信", "微信朋友圈"), Arrays.asList(shadowOf(dialog()).getItems()));
    }

    @Test
    public void mineSummaryLoggedIn() {
        String token = logInSeedUser();
        MainActivity main = mine();
        waitFor(() -> text(main, R.id.username).equals("小美"));
        JsonObject d = me(token);
        assertEquals("爱美的女生", text(main, R.id.briefIntroduction));
        assertEquals(d.get("attentionCount").getAsString(), text(main, R.id.guanzhu_tv));
        assertEquals(d.get("fansCount").getAsString(), text(main, R.id.fans_tv));
        assertEquals(d.get("boastNum").getAsString(), text(main, R.id.kua_tv));
        assertEquals(d.get("popularityCount").getAsString(), text(main, R.id.zan_tv));
        assertEquals("2", text(main, R.id.level));
        int[] badges = {R.id.orderNum_tv1, R.id.orderNum_tv2, R.id.orderNum_tv3, R.id.orderNum_tv4};
        // Status s from 1 to 4 maps to badges[s - 1]; a total of 0 must hide the badge, any other
        // total shows its number.
        for (int s = 1; s <= 4; s++) {
            int total = api("order/findOrderListUserByStatus?pageNum=1&pageSize=1&token=" + token + "&status=" + s)
                    .getAsJsonObject("data").get("total").getAsInt();
            // Copied into a local so the lambda captures a fixed value.
            int id = badges[s - 1];
            waitFor(() -> total == 0 ? main.findViewById(id).getVisibility() == View.GONE : text(main, id).equals("" + total));
        }
        String comments = api("user/selectProductionCommentCountByUserId?userId=10001").get("data").getAsString();
        waitFor(() -> text(main, R.id.pl_tv).equals(comments));
        waitFor(() -> text(main, R.id.status_tv).equals("未认证"));
    }

    @Test
    public void mineLoggedOut() {
        MainActivity main = mine();
        assertEquals("未登录", text(main, R.id.username));
        for (int id : new int[]{R.id.guanzhu_tv, R.id.fans_tv, R.id.kua_tv, R.id.zan_tv, R.id.pl_tv})
            assertEquals("0", text(main, id));
        // Each entry, tapped while logged out, must open LoginActivity.
        for (int id : new int[]{R.id.guanzhu_ll, R.id.fans_ll, R.id.zan_ll, R.id.pl_ll, R.id.kua_ll, R.id.level_ll,
                R.id.myWallet_ll, R.id.my_discount_ll, R.id.go_card, R.id.myOrder_ll, R.id.order_ll3, R.id.yaoqing_ll,
                R.id.my_detail_ll, R.id.setting_img, R.id.feedback_ll, R.id.smrz_ll}) {
            tap(main, id);
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** A fresh user A with one photo work; B follows A, likes, comments on and boasts of it; A likes it too and follows counselor 101. */
    private static String[] social() {
        // b logs in first and a second, so a is the logged-in user when the Mine tab opens.
        String[] b = logInNewUser();
        String[] a = logInNewUser();
        String work = api("index/addProduction?type=2&content=hi&url=" + server.baseUrl() + "files/seed/w.png&token=" + a[1])
                .getAsJsonObject("data").get("id").getAsString();
        api("follow/add?status=1&followUserId=" + a[0] + "&token=" + b[1]);
        api("index/ThumbProduction?state=1&productionId=" + work + "&toUserId=" + a[0] + "&token=" + b[1]);
        api("index/addComment?replyMsg=%E5%A5%BD%E7%9C%8B&productionId=" + work + "&toUserId=" + a[0] + "&token=" + b[1]);
        api("index/addProductionBoast?boastType=2&productionId=" + work + "&toUserId=" + a[0] + "&token=" + b[1]);
        // A's own like is recorded too, which followsFansLikesComments checks is left out of A's
        // counts.
        api("index/ThumbProduction?state=1&productionId=" + work + "&toUserId=" + a[0] + "&token=" + a[1]);
        api("follow/add?status=1&followUserId=101&token=" + a[1]);
        // Returns b's id, b's default nickname and the work's id, the values the lists must show
        // and pass on.
        return new String[]{b[0], "用户" + b[2].substring(7), work};
    }

    @Test
    public void followsFansLikesComments() {
        String[] s = social();
        MainActivity main = mine();
        // A's own like counts neither in the likes figure nor in the likes list
        waitFor(() -> text(main, R.id.fans_tv).equals("1") && text(main, R.id.pl_tv).equals("1") && text(main, R.id.zan_tv).equals("1"));
        // Each row holds: the entry to tap, the list title, the first row's name, its content or
        // null to skip, the screen a row tap opens, and the extra it must carry.
        Object[][] lists = {
                {R.id.guanzhu_ll, "关注列表", "林美琪", null, GuWenDetailActivity.class, "101"},
                {R.id.fans_ll, "粉丝列表", s[1], null, UserDetailActivity.class, s[0]},
                {R.id.zan_ll, "获赞列表", s[1], "赞了你分享的作品", WorksPhotoPreviewActivity.class, s[2]},
                {R.id.pl_ll, "评论列表", s[1], "评论：好看", WorksPhotoPreviewActivity.class, s[2]}};
        for (Object[] l : lists) {
            tap(main, (int) l[0]);
            MyAboutUserActivity a = next(MyAboutUserActivity.class);
            assertEquals(l[1], text(a, R.id.tv_title));
            assertEquals(l[2], rowText(a, 0, R.id.name_tv));
            if (l[3] != null) assertEquals(l[3], rowText(a, 0, R.id.content));
            View r = row(a, 0);
            // Id 0 only drains earlier starts and waits out the debounce before the row is clicked
            // directly.
            tap(a, 0);
            r.findViewById(R.id.onlick_ll).performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) l[4]).getName(), i.getComponent().getClassName());
            // Work screens receive the work as productionId; profile screens receive userId.
            assertEquals(l[5], i.getStringExtra(l[4] == WorksPhotoPreviewActivity.class ? "productionId" : "userId"));
        }
    }

    @Test
    public void boastsReceived() {
        String[] s = social();
        MainActivity main = mine();
        waitFor(() -> text(main, R.id.kua_tv).equals("1"));
        tap(main, R.id.kua_ll);
        MyHuoKuaActivity a = next(MyHuoKuaActivity.class);
        assertEquals(s[1], rowText(a, 0, R.id.name_tv));
        // The boast of type 2 made in social shows as "夸了你身材".
        assertEquals("夸了你身材", rowText(a, 0, R.id.content));
        View r = row(a, 0);
        tap(a, 0);
        r.findViewById(R.id.onlick_ll).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(s[0], i.getStringExtra("userId"));
    }

    @Test
    public void userReviews() {
        // The first review from the API is the reference the first row must show.
        JsonObject first = api("counselor/selectYmUserEvaluateListById?userId=101&pageNum=1&pageSize=20")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        MyEvaluateActivity a = Robolectric.buildActivity(MyEvaluateActivity.class,
                new Intent().putExtra("userId", "101")).setup().get();
        assertEquals(first.get("nickname").getAsString(), rowText(a, 0, R.id.name_tv));
        assertEquals(first.get("content").getAsString(), rowText(a, 0, R.id.content));
        // With at least one review, the empty placeholder stays GONE.
        assertEquals(View.GONE, a.findViewById(R.id.no_data_ll).getVisibility());
    }
}
