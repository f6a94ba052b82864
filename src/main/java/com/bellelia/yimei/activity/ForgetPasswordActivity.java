/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password. Requesting a code requires an 11-character phone number.
 * It then starts a 60-second TimeCount, which locks the code button and shows the remaining
 * seconds, and sends the code request. Submitting checks each field, MD5-hashes the password,
 * calls forgetPassword and closes the screen on success. The timer is created in loadContentView
 * and cancelled in onDestroy.
 */
package com.bellelia.yimei.activity;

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
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity {

	TextView tvGetCode;
	EditText etPhone;
	EditText etCode;
	EditText etPwd;

	private TimeCount time;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadContentView() {
		mContext = this;
		setContentView(R.layout.activity_forget_password);
		initTitlebar("忘记密码", R.mipmap.nav_btn_back, 0, "");
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60
		// seconds.
		time = new TimeCount(60000, 1000);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick/onFinish calls from touching tvGetCode after the screen is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_left:
				finish();
				break;
			case R.id.tv_get_code:
				String phone = etPhone.getText().toString();
				// Only the length is checked: a 10-character input is rejected, while any 11
				// characters pass.
				if (phone.length() != 11) {
					Toast.makeText(ForgetPasswordActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// The countdown starts before the request is sent, so the button stays locked even
				// if the request then fails.
				time.start();
				sendAuthCode(phone);
				break;
			case R.id.change_password_tv:
				if (ActivityUtils.isFastClick2()) {
					// The checks run in order (phone, code, password), and only the first empty
					// field is reported.
					if (StringUtil.isEmpty(etPhone.getText().toString())) {
						ToastUtil.ToastMsgShort(mContext, "请输入手机号");
					} else if (StringUtil.isEmpty(etCode.getText().toString())) {
						ToastUtil.ToastMsgShort(mContext, "请输入验证码");
					} else if (StringUtil.isEmpty(etPwd.getText().toString())) {
						ToastUtil.ToastMsgShort(mContext, "请输入密码");
					} else {
						// Only the MD5 hex of the password is sent; the plain text never leaves
						// this method.
						String password = MD5Utils.MD5Encode(etPwd.getText().toString(), "utf-8");
						forgetPassword(etCode.getText().toString(), password, etPhone.getText().toString());
					}
				}
				break;
		}
	}


	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button label and clickability come back so a new code
			// can be requested.
			tvGetCode.setText("获取验证码");
			tvGetCode.setClickable(true);
		}

		@Override
		public void onTick(long s) {
			tvGetCode.setClickable(false);
			tvGetCode.setText(s / 1000 + "s");
		}
	}

	/**
	 * 获取验证码
	 */
	void sendAuthCode(String phone) {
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

	/**
	 * 忘记密码
	 */
	void forgetPassword(String code, String password, String phone) {
		// forgetPwd takes (password, phone, code), an order that differs from this method's
		// parameters.
		HttpUtils.getInstance().create(ApiService.class).forgetPwd(password, phone, code).enqueue(new RequestCallBack<BaseRespone>() {
			@Override
			public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
				ToastUtil.ToastMsgShort(mContext, "修改成功");
				finish();
			}

			@Override
			public void onFailure(Call<BaseRespone> call, Throwable t) {
				ToastUtil.ToastMsgShort(mContext, t.getMessage());
			}
		});
	}

}
