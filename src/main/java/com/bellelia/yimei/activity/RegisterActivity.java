/*
 * First registration step. It validates an 11-character phone number, requests an SMS code behind
 * a 60-second button lock, and passes phone, code, device id and type to the password screen, then
 * closes. The code is never checked here: this screen only forwards it in the intent. The
 * agreement link opens WebActivity, and the close icon finishes the screen.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.MainActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注册: phone and SMS code, with the user agreement; then SetPasswordActivity sets the password and
 * registers, as for a new user signing in by SMS code (type "2").
 */
public class RegisterActivity extends BaseActivity {
    EditText etPhone, etCode;
    TextView tvGetCode;
    /**
     * Created in loadContentView, started on each accepted code request and cancelled in
     * onDestroy.
     */
    private TimeCount time;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_register);
        // 60000 ms with 1000 ms ticks: the label counts down about once a second until onFinish
        // re-enables the button.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.xieyi_tv).setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete icon closes the screen without registering.
            case R.id.iv_delete:
                finish();
                break;
            case R.id.xieyi_tv:
                // WebActivity shows the title extra in its title bar and loads the url extra.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", "https://app.example/help_center//wangye.html")
                        .putExtra("more", 0).putExtra("title", "用户协议"));
                break;
            case R.id.tv_get_code:
                // Only the length is checked, untrimmed; the toast returns before the timer
                // starts, so the button stays usable.
                if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                    return;
                }
                // The timer starts before the request is sent, so a failed request still locks the
                // button for the full minute.
                time.start();
                sendAuthCode(etPhone.getText().toString());
                break;
            case R.id.next_tv:
                // Continues only when ActivityUtils.isFastClick2() returns true.
                if (ActivityUtils.isFastClick2()) {
                    // Checks run in order and only the first failure is shown: phone length, then
                    // a non-empty code.
                    if (etPhone.getText().toString().length() != 11) {
                        ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    } else {
                        // MainActivity.deviceId is a static read at this moment; the intent
                        // carries whatever value it holds then.
                        startActivity(new Intent()
                                .putExtra("username", etPhone.getText().toString())
                                .putExtra("vcode", etCode.getText().toString())
                                .putExtra("deviceId", MainActivity.deviceId)
                                .putExtra("type", "2")
                                .setClass(this, SetPasswordActivity.class));
                        // Finishing here means Back from the password screen does not return to
                        // this one.
                        finish();
                    }
                }
                break;
        }
    }

    void sendAuthCode(String phone) {
        // A response needs no handling, because the countdown is already running; only a failure
        // shows its message.
        HttpUtils.getInstance().create(ApiService.class).getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer update tvGetCode after the screen is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /*** 获取验证码的倒计时 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            // Integer division truncates, e.g. 12800 ms left shows "12s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
