/*
 * Moves the signed-in account to a new phone number. The current number is read from stored
 * preferences, shown, and later sent as the old number. The code request and the final submit each
 * check only that the new number is 11 characters long. A shared 60-second countdown locks the
 * get-code button after each accepted request, and onDestroy cancels it. On success the screen
 * closes.
 */
package com.bellelia.yimei.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改手机号: an SMS code goes to the new phone; editPhone(newPhone, phone, token, vcode) moves the
 * account to it, and the stored "PHONE" follows.
 */
public class ChangePhoneActivity extends BaseActivity {
    TextView phoneTv, tvGetCode;
    EditText etPhone, etCode;
    String phone;
    /**
     * The countdown shared by the click handler and onDestroy: start() on an accepted get-code
     * tap, cancel() when the screen is destroyed.
     */
    private TimeCount time;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_phone);
        initTitlebar("修改手机号", R.mipmap.nav_btn_back, 0, "");
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about one second
        // per tick before onFinish restores it.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        phoneTv = findViewById(R.id.phone_tv);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.ok_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The "" + prefix turns whatever SPUtils.get returns into a String; with nothing stored it
        // is the default "". editPhone sends this value as the current number.
        phone = "" + SPUtils.get(this, "PHONE", "");
        phoneTv.setText("当前手机号：" + phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_get_code:
                String newPhone = etPhone.getText().toString();
                // Only the length is checked, without trimming: any 11 characters pass, while 10
                // or 12 are rejected before the timer starts.
                if (newPhone.length() != 11) {
                    ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even if the request fails.
                time.start();
                sendAuthCode(newPhone);
                break;
            case R.id.ok_tv:
                if (ActivityUtils.isFastClick2()) {
                    // Checks run in order and only the first failure is shown: new number length
                    // first, then a non-empty code. The code's length is not checked.
                    if (etPhone.getText().toString().length() != 11) {
                        ToastUtil.ToastMsgShort(mContext, "请输入新手机号");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    } else {
                        // Both fields are read again at submit time, not taken from the earlier
                        // get-code tap.
                        editPhone(etPhone.getText().toString(), etCode.getText().toString());
                    }
                }
                break;
        }
    }

    void sendAuthCode(String newPhone) {
        // The response body is ignored; only onFailure reacts, by showing the throwable's message.
        HttpUtils.getInstance().create(ApiService.class).getCode(newPhone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    void editPhone(final String newPhone, String code) {
        // Arguments in order: new number, current number loaded in initData, stored personal
        // token, and the typed code.
        HttpUtils.getInstance().create(ApiService.class).editPhone(newPhone, phone, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), code)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // ChangePhoneActivity.this is needed because this inside the callback is
                        // the callback object. The number is saved before finish(), so later reads
                        // of "PHONE" get the new number.
                        SPUtils.put(ChangePhoneActivity.this, "PHONE", newPhone);
                        ToastUtil.ToastMsgShort(mContext, "修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to tvGetCode after the screen is gone.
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
            // Clickable again only here, when the full minute has run out.
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Repeated on every tick, so the button stays locked while the countdown runs.
            tvGetCode.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows "59s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
