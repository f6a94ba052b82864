/*
 * Resets a password using a phone verification code. Edits to any of the three fields rerun
 * showButtonBg, which switches the submit button between two backgrounds. tv_get_code checks the
 * phone length, starts a 60-second TimeCount that keeps the button disabled, and requests a code.
 * change_password_tv checks each field, hashes the new password with MD5, sends it to forgetPwd
 * with the phone and code, and closes the screen on success.
 */
package com.bellelia.yimei.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class LoginForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.change_password_tv)
    TextView changePasswordTv;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_login_forget_password);
        // Total of 60000 ms with 1000 ms ticks. Since millisUntilFinished / 1000 rounds down, a
        // tick at 59999 ms shows "59s".
        time = new TimeCount(60000, 1000);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps onTick and onFinish from touching tvGetCode after the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    private TimeCount time;
    /**
     * Counts down on tvGetCode: each tick shows the remaining seconds and keeps it unclickable,
     * and onFinish restores the label and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick, so no new code request can start until onFinish enables the
            // button again.
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
    @Override
    protected void initView() {
        // Each watcher reruns showButtonBg after every edit, so the button's look follows all
        // three fields together.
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

        etPwd.addTextChangedListener(new TextWatcher() {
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
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_password_tv:
                // The fields are checked only when isFastClick2 returns true; then the first empty
                // one is reported, in the order phone, code, password.
                if (ActivityUtils.isFastClick2()) {
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                }
                else if (StringUtil.isEmpty(etCode.getText().toString())){
                    ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                }
                else if (StringUtil.isEmpty(etPwd.getText().toString())){
                    ToastUtil.ToastMsgShort(mContext, "请输入密码");
                }  else {
                    // Only the MD5 hash of the new password is sent, the same hashing
                    // LoginActivity uses for its type 1 login.
                    String pwd = MD5Utils.MD5Encode(etPwd.getText().toString(), "utf-8");
                    forgetPassword(etCode.getText().toString(),
                            pwd,
                            etPhone.getText().toString());
                }
                }
                break;
            case R.id.iv_delete:
                finish();
                break;
            case R.id.tv_get_code:
                String phone = etPhone.getText().toString();
                // Checks the length only, so any 11-character text passes; anything else returns
                // before the timer starts.
                if (phone.length() != 11) {
                    Toast.makeText(this,"手机号格式错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request and keeps running whether or not
                // sendAuthCode succeeds.
                time.start();
                sendAuthCode(phone);
                break;
        }
    }


    void sendAuthCode (String phone) {
        HttpUtils.getInstance().create(ApiService.class).getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {

            // A successful send needs nothing more here, since the countdown is already running.
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    void forgetPassword(String code, String pwd, String phone) {
        // The arguments go to forgetPwd in the order password, phone, code, not in this method's
        // own parameter order.
        HttpUtils.getInstance().create(ApiService.class).forgetPwd(pwd, phone, code)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext,
                                "修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(mContext,
                                t.getMessage());
                    }
                });
    }


    /**
     * Changes only the background; onClick does its own checks no matter how the button looks. For
     * example, a 10-digit phone keeps shape_hui_bg_25 even when the code and password are filled
     * in.
     */
    void showButtonBg() {
        if ((etPhone.getText().length() == 11)
                && !etCode.getText().toString().equals("")
                && !etPwd.getText().toString().equals("")){
            changePasswordTv.setBackgroundResource(R.drawable.shape_theme_bg_25);

        }
        else {
            changePasswordTv.setBackgroundResource(R.drawable.shape_hui_bg_25);
        }
    }

}
