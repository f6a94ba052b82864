/*
 * Collects an ID-card number and an SMS code for the stored phone number, checks the code with the
 * server, and on success opens SetPayPasswordTwoActivity with the ID number. A 60-second
 * CountDownTimer locks the get-code button while a code is pending. The wjmm extra only changes
 * the title, and a static reference to the live instance lets other screens close it.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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

public class SetPayPasswordActivity extends BaseActivity {
    /**
     * Set in loadContentView and cleared in onDestroy only if it still points to this instance, so
     * a newer instance's reference survives an older one's destruction.
     */
    public static Activity activity;
    private TimeCount time;
    EditText etPhone;
    EditText idCode;
    EditText etCode;
    TextView tvGetCode;

    @Override
    protected void loadContentView() {
        activity=this;
        mContext=this;
        setContentView(R.layout.activity_set_pay_password);
        initTitlebar("设置支付密码",R.mipmap.nav_btn_back,0,"");
        // 60000 ms in total with a tick every 1000 ms; it is created here, before any click can
        // start it.
        time = new TimeCount(60000, 1000);
        ButterKnife.bind(this);
        if (getIntent().getStringExtra("wjmm")!=null){
            titleTxv.setText("忘记支付密码");
        }else {
            titleTxv.setText("设置支付密码");
        }
    }

    @Override
    protected void initView() {
        // The phone comes from preferences and cannot be edited, so codes go only to the stored
        // number; etPhone is assigned only by the ButterKnife.bind call in loadContentView.
        etPhone.setText(""+SPUtils.get(this,"PHONE",""));
        etPhone.setEnabled(false);
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from touching the button after the screen is gone.
        time.cancel();
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.change_password_tv:
                if (ActivityUtils.isFastClick2()){
                    // The checks stop at the first failure: ID empty, phone empty, code empty,
                    // then the ID format test in StringUtil.isIDCard.
                    if (StringUtil.isEmpty(idCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入身份证号");
                    }else  if (StringUtil.isEmpty(etPhone.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    }else if (StringUtil.isIDCard(idCode.getText().toString())==false){
                        ToastUtil.ToastMsgShort(this,"请输入正确的身份证号");
                    } else {
                        verifyCode(etCode.getText().toString(),etPhone.getText().toString());
                    }
                }
                break;
            case R.id.tv_get_code:
                String phoneNum = etPhone.getText().toString();
                // Only the length is checked: any 11-character text passes, and anything else
                // returns without starting the timer.
                if (phoneNum.length()!=11){
                    Toast.makeText(this,"手机号格式错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timer starts before the request, so the button stays locked for the full
                // minute even if sending fails.
                time.start();
                sendAuthCode(phoneNum);
                break;
        }
    }

    /*** 定义一个倒计时的内部类*/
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
        public void onTick(long millisUntilFinished){//计时过程显示
            tvGetCode.setClickable(false);
            // Integer division rounds down; for example, 45300 ms left shows 45s.
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    void sendAuthCode(String phone){
        HttpUtils.getInstance().create(ApiService.class).getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext,"发送成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(mContext,e.getMessage());
            }
        });
    }

    void verifyCode(String authCode, String phone){
        HttpUtils.getInstance().create(ApiService.class).verifyCode(authCode,phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Moves on only after successful verification; the ID number is read from its
                // field when the response arrives and passed as the idCode extra.
                startActivity(new Intent()
                        .putExtra("idCode",idCode.getText().toString())
                .setClass(SetPayPasswordActivity.this,SetPayPasswordTwoActivity.class));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(mContext,e.getMessage());
            }
        });
    }
}
