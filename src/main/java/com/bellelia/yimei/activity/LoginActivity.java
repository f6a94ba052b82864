/*
 * Runs phone and social login over a three-page pager that cannot be swiped, with a looping video
 * behind it. Page 1 is shown first and takes a phone number; getSendCode requests a code and, on
 * success, moves to page 2, whose listener logs in as type "2". Page 0 logs in with a phone and an
 * MD5-hashed password as type "1". The WEIXIN, QQ and SINA buttons fetch a uid through UMShareAPI
 * and log in as types "3", "4" and "5". login chooses the next screen from the response's "data"
 * field; on "0" it stores a token and chains into getIMToken, which connects RongIMClient and
 * finishes. The static fields carry state between these asynchronous steps and are reachable from
 * other classes without an instance.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.MainActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.TabFragmentPagerAdapter;
import com.bellelia.yimei.bean.ImToken;
import com.bellelia.yimei.fragment.MsgFragment;
import com.bellelia.yimei.fragment.NavFragment;
import com.bellelia.yimei.fragment.TabLoginFragment1;
import com.bellelia.yimei.fragment.TabLoginFragment2;
import com.bellelia.yimei.fragment.TabLoginFragment3;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.TabLoginOnClickListener;
import com.bellelia.yimei.listener.TabOnClickBoxListener;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.NoScrollViewPager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {


    /**
     * Swiping is switched off in initView, so the page changes only through the setCurrentItem
     * calls in the tab listeners, onClick and getSendCode.
     */
    NoScrollViewPager viewPager;
    private List<Fragment> list;
    /**
     * Must be set through setTab3OnClick before a code request succeeds, because getSendCode calls
     * it with no null check.
     */
    public static TabOnClickBoxListener tabOnClickBoxListener;
    private TabFragmentPagerAdapter adapter;
    /**
     * phoneStr holds the number that last got a code, or the one typed on page 0. passwordStr
     * holds the MD5 hash from page 0. type is the login mode the tab listeners last chose. Being
     * static, they keep their values across instances of this activity.
     */
    public static String passwordStr = "", phoneStr = "", type = "2", UID = "";
    /**
     * Points to the latest instance; onDestroy clears it only while it still refers to that
     * instance, so an older instance being destroyed does not wipe a newer one.
     */
    public static Activity activity;
    @BindView(R.id.iv_delete)
    ImageView ivdelete;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Looked up with findViewById in initView rather than bound, and the lifecycle methods check
     * it for null before each use.
     */
    VideoView videoView;

    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_login_new);
        // ButterKnife.bind has to follow setContentView, because it finds ivdelete and ivBack in
        // the layout that call just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        videoView = (VideoView) this.findViewById(R.id.my_video_view);
        viewPager = (NoScrollViewPager) findViewById(R.id.login_viewpage);
        viewPager.setNoScroll(true);//禁止viewpager滑动
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        list = new ArrayList<>();
        // Page 0 listener. onClick goes back to page 1 and shows the delete icon instead of the
        // back icon. getPhoneAndCode treats its code argument as a password: it hashes it with MD5
        // and logs in as type 1 with an empty uid and vcode.
        list.add(new TabLoginFragment1(this, new TabLoginOnClickListener() {
            @Override
            public void onClick() {
                ivdelete.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
            }

            @Override
            public void getCode(String phone) {

            }

            @Override
            public void getPhoneAndCode(String phone, String code) {
                type = "1";
                phoneStr = phone;
                passwordStr = MD5Utils.MD5Encode(code, "utf-8");
                login(MainActivity.deviceId, phoneStr, "android", passwordStr, type, "", "");

            }
        }));
        // Page 1 listener. onClick opens page 0 with the back icon showing, and getCode asks the
        // server to send a code to the typed phone; the move to page 2 happens only once that
        // request succeeds.
        list.add(new TabLoginFragment2(this, new TabLoginOnClickListener() {
            @Override
            public void onClick() {
                ivdelete.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
            }

            @Override
            public void getCode(String phone) {
                getSendCode(phone);
            }

            @Override
            public void getPhoneAndCode(String phone, String code) {

            }
        }));
        // Page 2 listener. onClick resends a code to the stored phoneStr. getCode gets the entered
        // code and logs in as type 2 with phoneStr and whatever passwordStr was last set, which
        // stays "" unless page 0 logged in earlier.
        list.add(new TabLoginFragment3(this, new TabLoginOnClickListener() {
            @Override
            public void onClick() {
                getSendCode(phoneStr);
            }

            @Override
            public void getCode(String code) {
                type = "2";

                login(MainActivity.deviceId, phoneStr, "android", passwordStr, type, "", code);


            }

            @Override
            public void getPhoneAndCode(String phone, String code) {


            }
        }));
        // Tabs restored after a recreation have no listener; dropping them lets the pager use these.
        dropRestored(TabLoginFragment1.class, TabLoginFragment2.class, TabLoginFragment3.class);
        // The adapter keeps the list order, so the indexes 0, 1 and 2 used with setCurrentItem
        // select the fragments in the order they were added.
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Starts on page 1, the page whose listener requests a code.
        viewPager.setCurrentItem(1);

        // The video is loaded from an android.resource URI built from the package name and a
        // numeric resource id, and it loops until it is paused or released.
        videoView.setScreenScaleType(5);
        videoView.setLooping(true);
        videoView.setUrl("android.resource://" + getPackageName() + "/2131689472");
        videoView.start();

    }

    @Override
    protected void initData() {
    }

    /**
     * Pausing here and resuming in onResume stop the background video from playing while the
     * activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Frees the player before the activity goes away.
            videoView.release();
        }
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI, so the UMAuthListener callbacks registered in
        // onClick receive the outcome of the third-party authorization screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    @OnClick({R.id.iv_delete, R.id.iv_back, R.id.xieyi_tv, R.id.weixin_img, R.id.sina_img, R.id.qq_img})
    public void onClick(View view) {
        // iv_delete closes the screen, and iv_back returns to page 1 with the icons swapped back.
        // xieyi_tv opens WebActivity with the agreement page. Each social button asks UMShareAPI
        // for the user's platform info and logs in with the returned uid.
        switch (view.getId()) {
            case R.id.iv_delete:
                finish();
                break;
            case R.id.iv_back:
                ivdelete.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            case R.id.xieyi_tv:
                //用户协议
                startActivity(new Intent(LoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://app-host.example/help_center//wangye.html")
                        .putExtra("more", 0).putExtra("title", "用户协议"));
                break;
            case R.id.weixin_img://微信

                Log.i("xxxxxx", "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Log.i("xxxxxx", map.toString());
                        // Type 3 passes empty username, password and vcode, so only the uid from
                        // the returned map identifies the user. The authorization is then deleted,
                        // so a later tap starts a fresh one.
                        login(MainActivity.deviceId, "", "android", "", "3", map.get("uid"), "");

                        UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, null);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                    }
                });

                break;
            case R.id.sina_img://新浪


                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        Log.i("xxxxxx", map.toString());
                        // SINA uses type "5", a value the comment above login does not list; as
                        // with the other types, the server's "data" reply decides the next screen.
                        login(MainActivity.deviceId, "", "android", "", "5", map.get("uid"), "");


                        UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, null);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                    }
                });


                break;
            case R.id.qq_img://QQ

                Log.i("xxxxxx", "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                        Log.i("xxxxxx", "111111111111");

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        Log.i("xxxxxx", map.toString());

                        // QQ logs in as type "4" with the uid, following the same pattern as
                        // WEIXIN.
                        login(MainActivity.deviceId, "", "android", "", "4", map.get("uid"), "");


                        UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, null);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Log.i("xxxxxx", "22222222222222");

                        Toast.makeText(mContext, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Log.i("xxxxxx", "3333333333333333333");
                        Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }


    /**
     * Only on success does it show page 2 and the back icon, save phone in phoneStr for the later
     * type 2 login, update TabLoginFragment3's static phoneTv label if it exists, and notify
     * tabOnClickBoxListener. On failure the page stays where it is and the error message is shown
     * as a toast.
     */
    private void getSendCode(final String phone) {
        HttpUtils.getInstance().create(ApiService.class)
                .getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                viewPager.setCurrentItem(2);
                ivdelete.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                phoneStr = phone;
                if (TabLoginFragment3.phoneTv != null) TabLoginFragment3.phoneTv.setText("验证码已发送至" + phone);
                tabOnClickBoxListener.onClick();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(LoginActivity.this, throwable.getMessage());
            }
        });
    }


    /**
     * Keeps a single static listener, so it outlives any one fragment instance, and each call
     * replaces the previous one.
     */
    public static void setTab3OnClick(TabOnClickBoxListener onClick) {
        tabOnClickBoxListener = onClick;
    }


    //    type=1   登录        password      phone
    //    type=2   验证码登录    vcode     phone
    //    type=3   微信登录      uid
    //    type=4    QQ 登录      uid
    private void login(final String deviceId, final String username, String client, String password, final String type, final String uid, final String vcode) {
        // Each caller fills only the fields its type needs: phone logins pass an empty uid, and
        // social logins pass an empty username and password. Results arrive asynchronously; a
        // network failure only shows a toast.
        HttpUtils.getInstance().create(ApiService.class)
                .login(deviceId, username, client, password, type, uid, vcode)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        try {
                            // The body's getData() is turned into text and parsed again for each
                            // branch ("" + null gives "null", which throws). "1" opens
                            // SetPasswordActivity with username, vcode, deviceId and type. "0"
                            // saves "msg" and continues with getIMToken. "6" opens
                            // SetPasswordActivity with those extras plus data. Any other value
                            // goes to BindingPhoneActivity as "port", together with uid.
                            if (new JSONObject("" + response.body().getData()).getString("data").equals("1")) {
                                startActivity(new Intent()
                                        .putExtra("username", username)
                                        .putExtra("vcode", vcode)
                                        .putExtra("deviceId", deviceId)
                                        .putExtra("type", type)
                                        .setClass(LoginActivity.this, SetPasswordActivity.class));
                            } else if (new JSONObject("" + response.body().getData()).getString("data").equals("0")) {
                                String TOKEN = new JSONObject("" + response.body().getData()).getString("msg");
                                // Must be saved before getIMToken runs, because getIMToken reads
                                // PERSONAL_TOKEN back from SPUtils instead of taking it as a
                                // parameter.
                                SPUtils.put(LoginActivity.this, "PERSONAL_TOKEN", TOKEN);
                                getIMToken();

                            } else if (new JSONObject("" + response.body().getData()).getString("data").equals("6")) {
                                startActivity(new Intent()
                                        .putExtra("username", username)
                                        .putExtra("vcode", vcode)
                                        .putExtra("deviceId", deviceId)
                                        .putExtra("type", type)
                                        .putExtra("data", new JSONObject("" + response.body().getData()).getString("data"))
                                        .setClass(LoginActivity.this, SetPasswordActivity.class));
                            } else {
                                String data = new JSONObject("" + response.body().getData()).getString("data");
                                startActivity(new Intent().putExtra("deviceId", deviceId).putExtra("uid", uid).putExtra("type", type).putExtra("port", data).setClass(LoginActivity.this, BindingPhoneActivity.class));
                            }


                        } catch (JSONException e) {
                            // A parse failure, such as a missing "data" key, is only printed, and
                            // the user stays on this screen.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(LoginActivity.this, throwable.getMessage());
                    }
                });


    }

    /**
     * Trades the stored PERSONAL_TOKEN for an IM token, saves it as IMTOKEN, and connects
     * RongIMClient with the value read back from SPUtils. On a connection it sets
     * MsgFragment.isAddView, posts what=2 to NavFragment.handler and finishes. A connection error
     * also finishes, while onTokenIncorrect does nothing and leaves the activity open.
     */
    private void getIMToken() {
        HttpUtils.getInstance().create(ApiService.class)
                .getIMToken("" + SPUtils.get(LoginActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ImToken imToken = new Gson().fromJson("" + response.body().getData(), ImToken.class);
                        SPUtils.put(LoginActivity.this, "IMTOKEN", imToken.getMsg());
                        RongIMClient.connect("" + SPUtils.get(LoginActivity.this, "IMTOKEN", ""), new RongIMClient.ConnectCallbackEx() {
                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.i("RongLog", "连接融云成功" + s);
                                MsgFragment.isAddView = true;
                                Message message = new Message();
                                message.what = 2;
                                NavFragment.handler.sendMessage(message);
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.i("RongLog", "连接失败");
                                finish();
                            }

                            @Override
                            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(LoginActivity.this, throwable.getMessage());
                    }
                });
    }


    /**
     * Registered on the pager in initView; every callback is empty, so page changes trigger no
     * extra work.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

}
