/*
 * Settings screen that sends taps to the profile, phone, password, authentication, agreement and
 * about screens, and handles logout. On every onStart it asks the server for the real-name
 * authentication status with the stored personal token and writes the result into statusTv, which
 * ButterKnife.bind fills through SettingActivity_ViewBinding. Logout asks for confirmation first.
 * It then blanks the stored credentials, signs out of the IM and share services, opens the login
 * screen and finishes.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.AuthenticationBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind; the status callback writes into it.
     */
    TextView statusTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_setting);
        initTitlebar("设置", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the status is fetched again whenever this screen becomes
        // visible, for example after returning from the authentication screen.
        isRealNameAuthentication();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.changedetail_tv:
                // Navigation happens only when isFastClick returns true, and the tap is ignored
                // otherwise; the logout case has no such guard.
                if (ActivityUtils.isFastClick())
                    startActivity(ChangePersonageActivity.class);
                break;
            case R.id.change_phone:
                if (ActivityUtils.isFastClick())
                    startActivity(ChangePhoneActivity.class);
                break;
            case R.id.change_password:
                if (ActivityUtils.isFastClick())
                    startActivity(ChangePasswordActivity.class);
                break;
            case R.id.authentication_ll:
                if (ActivityUtils.isFastClick())
                    startActivity(AuthenticationActivity.class);
                break;
            case R.id.web_ll:
                // Passes WebActivity a URL, a "more" value of 0 and a title.
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent(SettingActivity.this, WebActivity.class)
                            .putExtra("url", "https://app.example/help_center//wangye.html")
                            .putExtra("more", 0)
                            .putExtra("title", "用户协议"));
                break;
            case R.id.about_ll:
                if (ActivityUtils.isFastClick()) startActivity(AboutActivity.class);
                break;
            case R.id.out_tv:
                DialogUtil.out(SettingActivity.this, "确定要退出吗?", new OutListener() {
                    @Override
                    public void out() {
                        // The token, id and IM token are overwritten with empty strings rather
                        // than removed, so later reads get "".
                        SPUtils.put(SettingActivity.this, "PERSONAL_TOKEN", "");
                        SPUtils.put(SettingActivity.this, "ID", "");
                        SPUtils.put(SettingActivity.this, "IMTOKEN", "");
                        startActivity(LoginActivity.class);
                        // The login screen starts before the IM logout and the removal of the
                        // WeChat, Sina and QQ authorizations; finish comes last so this screen
                        // leaves the stack.
                        RongIMClient.getInstance().logout();
                        UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, null);
                        UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.SINA, null);
                        UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, null);
                        finish();
                    }
                });
                break;

        }
    }

    /**
     * 看是否实名认证
     */
    private void isRealNameAuthentication() {
        // Prefixing "" turns the stored token into a String for the request, and a missing token
        // is sent as "".
        HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication("" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // If the data payload's text contains "false", there is no authentication record;
                // otherwise the payload's text is parsed as an AuthenticationBean.
                if (("" + response.body().getData()).contains("false")) {
                    statusTv.setText("未认证");
                } else {
                    AuthenticationBean authenticationBean = gson.fromJson(response.body().getData() + "", AuthenticationBean.class);
                    if (authenticationBean != null) {
                        // Status codes 1 to 4 map to four labels; any other code leaves the
                        // previous text in place.
                        int status = authenticationBean.getData().getStatus();
                        if (status == 1) {
                            statusTv.setText("未认证");
                        } else if (status == 2) {
                            statusTv.setText("审核中");
                        } else if (status == 3) {
                            statusTv.setText("已认证");
                        } else if (status == 4) {
                            statusTv.setText("未通过");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the status label keeps whatever it showed last.
                ToastUtil.ToastMsgShort(SettingActivity.this, t.getMessage());
            }
        });
    }
}
