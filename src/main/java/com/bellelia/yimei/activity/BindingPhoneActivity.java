/*
 * Binds a phone number to an account by SMS code, then either moves on to SetPasswordActivity or
 * logs in directly. The user types an 11-character number and taps the code button, which starts a
 * 60-second countdown and requests a code. The bind button checks both fields and sends them to
 * verifyLogin together with the uid, deviceId and type read from the launching intent. The
 * direct-login path runs login(), which stores the personal token, then getIMToken(), which stores
 * the IM token, connects RongIMClient and closes this screen. Those steps must run in that order,
 * since each call reads the value the previous one stored.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.ImToken;
import com.bellelia.yimei.fragment.MsgFragment;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BindingPhoneActivity extends BaseActivity {

    /**
     * Holds this instance in a static field so it can be reached from outside; it is cleared when
     * this instance is destroyed.
     */
    public static Activity activity;
    /**
     * Set from the launching intent's "uid" extra in loadContentView(); getStringExtra returns
     * null when the extra is absent, so these fields can end up null despite the "" starting
     * values.
     */
    String uid = "";
    String deviceId = "";
    String portStr = "";
    String typeStr = "";
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.phone_et)
    EditText etPhone;
    @BindView(R.id.psd_et)
    EditText etCode;
    @BindView(R.id.binding_tv)
    TextView bindingTv;

    /**
     * 计时器
     */
    private TimeCount time;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_binding_phone);
        // 60 000 ms total with a tick every 1 000 ms; onTick shows the whole seconds left, e.g. 45
        // 000 ms left shows "45s".
        time = new BindingPhoneActivity.TimeCount(60000, 1000);
        // Must come after setContentView, because binding looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        uid = getIntent().getStringExtra("uid");
        deviceId = getIntent().getStringExtra("deviceId");
        portStr = getIntent().getStringExtra("port");
        typeStr = getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {
        // Both watchers call showButtonBg() after every edit, so the bind button's background
        // always reflects the current contents of both fields.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showButtonBg();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showButtonBg();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick/onFinish no longer write to tvGetCode after the screen is
        // gone.
        if (time != null) {
            time.cancel();
        }
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that has already replaced it is not wiped out.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                finish();
                break;
            case R.id.tv_get_code:
                // Only the length is checked: any 11 characters pass, while 10 or 12 are rejected
                // before the countdown starts.
                if (etPhone.getText().toString().length() != 11) {
                    Toast.makeText(BindingPhoneActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request and runs whatever the request's outcome,
                // so the button stays disabled for the full 60 seconds even if sending fails.
                time.start();
                sendAuthCode(etPhone.getText().toString());
                break;
            case R.id.binding_tv:
                // The whole bind path runs only when ActivityUtils.isFastClick2() returns true;
                // otherwise the tap is ignored without any message.
                if (ActivityUtils.isFastClick2()) {
                    // These checks are still needed because showButtonBg() only changes the
                    // background and never disables the button; here the phone is only checked for
                    // being empty, not for being 11 characters.
                    if (StringUtil.isEmpty(etPhone.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    } else {
                        verifyLogin(etPhone.getText().toString(), etCode.getText().toString());
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * The success result is ignored; only a failure is shown, as the exception message in a toast.
     */
    void sendAuthCode(String phone) {
        HttpUtils.getInstance().create(ApiService.class).getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(mContext, e.getMessage());
            }
        });

    }

    /**
     * 验证手机号
     */
    void verifyLogin(String phone, String code) {
        // Arguments go to the API in the order deviceId, phone, uid, type, code; the answer is
        // handled in onSuccess below.
        HttpUtils.getInstance().create(ApiService.class).verifyLogin(deviceId, phone, uid, typeStr, code).enqueue(new RequestCallBack<BaseRespone>() {

            /**
             * 成功的处理
             * @param call
             * @param response
             */
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The data field is a JSON string whose inner "data" value selects the next
                    // step. "2" and "3" both open SetPasswordActivity, and "3" is also forwarded
                    // as the "data" extra. "1" logs in directly. Any other value does nothing, and
                    // a parse error is shown as a toast.
                    if (new JSONObject("" + response.body().getData()).getString("data").equals("2")) {
                        // The entered phone, the code, and the intent values are passed on so that
                        // SetPasswordActivity can finish the registration without asking again.
                        startActivity(new Intent().putExtra("username", phone).
                                putExtra("vcode", code).
                                putExtra("deviceId", deviceId).
                                putExtra("type", typeStr).
                                putExtra("uid", uid)
                                .setClass(BindingPhoneActivity.this, SetPasswordActivity.class));
                    } else if (new JSONObject("" + response.body().getData()).getString("data").equals("1")) {
                        //直接登录
                        login(deviceId, phone, "android", "", typeStr, uid, code);
                    } else if (new JSONObject("" + response.body().getData()).getString("data").equals("3")) {
                        //跳转绑定
                        startActivity(new Intent().putExtra("username", phone).
                                putExtra("vcode", code).
                                putExtra("deviceId", deviceId).
                                putExtra("type", typeStr).
                                putExtra("uid", uid).
                                putExtra("data", "3")
                                .setClass(BindingPhoneActivity.this, SetPasswordActivity.class));


                    }


                } catch (JSONException e) {
                    // A missing or non-string inner "data" field ends up here, so no screen is
                    // opened.
                    e.printStackTrace();
                    ToastUtil.ToastMsgShort(mContext, e.getMessage());
                }

            }


            /**
             * 失败的处理
             * @param call
             * @param e
             */
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(mContext, e.getMessage());
            }
        });
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /*直接登录*/
    private void login(String deviceId, String phone, String channel, String channelId, String type, String uid, String vcode) {
        // channel is always "android" and channelId is always "" on this path; the response's data
        // string must hold the personal token in its "msg" field.
        HttpUtils.getInstance().create(ApiService.class).login(deviceId, phone, channel, channelId, type, uid, vcode).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                String token = null;
                try {
                    // If "msg" is missing, nothing is stored and the error is shown.
                    token = new JSONObject("" + response.body().getData()).getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.ToastMsgShort(BindingPhoneActivity.this, e.getMessage());
                    return;
                }
                // The token must be stored before getIMToken() runs, because that method reads it
                // back from SPUtils rather than taking it as an argument.
                SPUtils.put(BindingPhoneActivity.this, "PERSONAL_TOKEN", token);
                getIMToken();
                // Closes a login screen still open underneath, through its static activity field,
                // so that going back does not return to it.
                if (LoginActivity.activity != null) {
                    LoginActivity.activity.finish();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(BindingPhoneActivity.this, e.getMessage());
            }
        });
    }

    /*获取imtoken*/
    private void getIMToken() {

        // Sends the personal token stored by login(); if none was stored, "" is sent.
        HttpUtils.getInstance().create(ApiService.class).getIMToken("" + SPUtils.get(BindingPhoneActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The data string is parsed with Gson into ImToken; its msg is saved as "IMTOKEN"
                // and then read back as the connect token.
                ImToken body = new Gson().fromJson("" + response.body().getData(), ImToken.class);
                SPUtils.put(BindingPhoneActivity.this, "IMTOKEN", body.getMsg());
                /*连接融云*/
                RongIMClient.connect("" + SPUtils.get(BindingPhoneActivity.this, "IMTOKEN", ""), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // Setting MsgFragment.isAddView before finishing tells the message list to
                        // refresh once the user is back on it.
                        Log.i("RongLog", "连接融云成功" + s);
                        /*成功后刷新消息列表*/
                        MsgFragment.isAddView = true;
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("RongLog", "连接失败");
                        // This screen also closes when the connection fails, so login counts as
                        // done either way; onTokenIncorrect does nothing, and the screen stays
                        // open in that case.
                        finish();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failed IM token request leaves the personal token stored and this screen open,
                // with only a toast shown.
                ToastUtil.ToastMsgShort(BindingPhoneActivity.this, e.getMessage());
            }
        });

    }

    /**
     * Themed background only when the phone has exactly 11 characters and the code is non-empty,
     * e.g. 11 digits plus "1234" is themed, 10 digits plus "1234" is grey.
     */
    void showButtonBg() {
        if (etPhone.getText().length() == 11 && !etCode.getText().toString().equals("")) {
            bindingTv.setBackgroundResource(R.drawable.shape_theme_bg_25);
        } else {
            bindingTv.setBackgroundResource(R.drawable.shape_hui_bg_25);
        }
    }
}
