/*
 * Runs the app's main screen. On load it derives a device id and connects the RongIMClient with a
 * stored IM token, or first fetches that token from the server when only a login token is stored.
 * initData attaches NavFragment to the static FragmentManager set during load and routes the add
 * button to login or publishing, and onStart checks the server for a newer version on every visit.
 * A static flag and a short Timer make the back key exit only when it is pressed twice within two
 * seconds.
 */
package com.bellelia.yimei;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.PublishActivity;
import com.bellelia.yimei.application.MyApplication;
import com.bellelia.yimei.bean.EdiitonBean;
import com.bellelia.yimei.bean.ImToken;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.fragment.NavFragment;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.GetUserCallbackListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.UserUtils;
import com.bellelia.yimei.view.NavigationButton;
import com.taobao.sophix.SophixManager;

import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements NavFragment.OnNavigationListener {

    /**
     * Taken from the layout in initData; onResume dereferences it, so initData must have run
     * first.
     */
    NavFragment fagNav;
    /**
     * Tab that onResume reselects; being static, it outlives this instance.
     */
    public static int index;
    /**
     * Assigned in loadContentView and read in initData, so loading the content view has to come
     * before initData.
     */
    public static FragmentManager fm;

    /**
     * True only during the two seconds after a first back press; volatile because a Timer thread
     * resets it.
     */
    private static volatile Boolean isExit = false;

    ProgressDialog aboutDialog;
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made in getAbout.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    /**
     * Stays at its initial value until loadContentView calls getMacAddress.
     */
    public static String deviceId = "";//设备唯一标示符
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        deviceId = getMacAddress();
        //获取得到Fragment管理者
        fm = getSupportFragmentManager();
        // Three cases: a stored IM token connects directly, a stored login token with no IM token
        // fetches one (getIMToken then connects), and neither leaves the client unconnected.
        if (!SPUtils.get(this, "IMTOKEN", "").equals("")) {
            Log.i("RongLog", "连接融云中" + SPUtils.get(this, "IMTOKEN", ""));

            // The "" + prefix turns whatever SPUtils.get returns into a String; the callbacks only
            // log.
            RongIMClient.connect("" + SPUtils.get(this, "IMTOKEN", ""), new RongIMClient.ConnectCallbackEx() {
                @Override
                public void onSuccess(String s) {
                    Log.i("RongLog", "连接融云成功" + s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("RongLog", "连接失败");

                }

                @Override
                public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });
        } else if (!SPUtils.get(this, "PERSONAL_TOKEN", "").equals("")) {
            getIMToken();
        }

    }

    @Override
    protected void initView() {
        // Handed to DialogUtil.aboutEasyReport when getAbout finds a newer version; it cannot be
        // dismissed by the user.
        aboutDialog = new ProgressDialog(this);
        aboutDialog.setCancelable(false);
        aboutDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fagNav.doSelect(index);

    }

    @Override
    protected void initData() {
        //从布局文件中获取导航的fragment
        fagNav = (NavFragment) fm.findFragmentById(R.id.fag_nav);
        // Tab content is placed into R.id.realtabcontent, and this activity receives the
        // navigation callbacks.
        fagNav.setup(this,
                fm,
                R.id.realtabcontent,
                this
        );
        //添加nav初始化完成后才能够添加点击事件
        fagNav.setAddListener(new NavFragment.OnAddListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // Without a stored login token the user is sent to login; otherwise
                    // PublishActivity opens with a bottom-to-top animation.
                    if (SPUtils.get(MainActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(MainActivity.this, PublishActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_bottom_to_top, R.anim.anim_silent);
                    }
                }
            }
        });

        SophixManager.getInstance().queryAndLoadNewPatch();//查询并加载新补丁
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the version check repeats after
        // returning from other screens.
        getAbout();
        UserUtils userUtils = new UserUtils();
        userUtils.getUserInfoByToken(this, new GetUserCallbackListener() {
            @Override
            public void getUser(UserInfo userInfo) {
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(NavigationButton navigationButton) {

    }

    @Override
    public void onReselect(NavigationButton navigationButton) {

    }

    private void getIMToken() {
        // Exchanges the stored login token for an IM token.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getIMToken("" + SPUtils.get(this, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is stringified and parsed as ImToken, whose msg holds the IM
                // token; saving it under IMTOKEN lets the next loadContentView connect without
                // this request.
                ImToken info = gson.fromJson("" + response.body().getData(), ImToken.class);
                SPUtils.put(MainActivity.this, "IMTOKEN", info.getMsg());
                RongIMClient.connect("" + SPUtils.get(MainActivity.this, "IMTOKEN", ""), new RongIMClient.ConnectCallbackEx() {
                    @Override
                    public void onSuccess(String s) {
                        Log.i("RongLog", "连接融云成功" + s);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("RongLog", "连接失败");

                    }

                    @Override
                    public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }

                    @Override
                    public void onTokenIncorrect() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 获取当前版本
     */
    private void getAbout() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getAbout(2, 1);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // When storage permission is missing, the request is made and this response is
                // discarded; the version check runs again on the next onStart.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                } else {
                    if (response.body().getData() != null) {
                        Gson gson = new Gson();
                        EdiitonBean bean = gson.fromJson("" + response.body().getData(), EdiitonBean.class);
                        // Both codes are compared as integers, e.g. server "15" against installed
                        // "14" gives 15 > 14 and shows the update dialog, while equal codes show
                        // nothing.
                        if (Integer.parseInt(bean.getData().getVersionCode()) > Integer.parseInt(getVersionCode())) {
                            DialogUtil.aboutEasyReport(MainActivity.this, bean.getMsg(), bean.getData().getVersion(), aboutDialog, MyApplication.handler);

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    //SD卡权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the permission request is interrupted, so its
                // length is checked before index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission Denied
                }
                break;

        }
    }

    //获取当前版本号
    private String getVersionCode() {
        // Returns the installed versionCode as text (14 becomes "14"), or "" when the package
        // lookup fails.
        PackageManager manager = this.getPackageManager();
        String code = this.getPackageName();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(code, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = "";
        if (info != null) {
            versionName = info.versionCode + "";
        }
        return versionName;
    }

    public String getMacAddress(){
        // The id is an MD5 of brand, device name and ANDROID_ID, so it stays the same for one
        // install on one device.
        String androidDeviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = MD5Utils.MD5Encode(Build.BRAND + Build.DEVICE + androidDeviceId, "utf-8");
        deviceId = MD5Utils.MD5Encode(Build.BRAND + Build.DEVICE + androidDeviceId, "utf-8");
        Log.i("xxx111","设备号"+Build.BRAND + Build.DEVICE+ androidDeviceId);
        Log.i("xxx111","设备号"+deviceId);
        return deviceId;
    }


    /**
     * Runs a shell command to read wlan0's address file and returns its first line trimmed, or
     * null if nothing is read or an IOException occurs.
     */
    public String getMacAddress2() {
        String macAddress = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line = "";
            // 读取第一行非空内容作为MAC地址
            while (line != null) {
                line = lineReader.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The child process is destroyed in finally so it ends on both the success and the
                // exception path.
                process.destroy();
            }
        }
        return macAddress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // Example: a press at 0 s arms the flag and a second at 1.5 s exits; a second press at 2.5
        // s comes after the reset and counts as a new first press.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling after the single run ends the Timer's background thread.
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出标记

        } else {
            finish();
            // finish() alone would leave the process alive; System.exit(0) ends it as well.
            System.exit(0);
        }

    }
}
