/*
 * Lets the user type feedback, shows a running character count, and submits the text to the
 * server. loadContentView sets the layout, builds a title bar with a "提交" action, binds the views
 * and attaches a text watcher to the body field. onClick either closes the screen or, after a
 * fast-click check and a non-empty check, passes the text to insertYmFeedback. insertYmFeedback
 * sends it with the stored personal token and closes the screen on success.
 */
package com.bellelia.yimei.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 反馈意见
 */
public class FeedbackActivity extends BaseActivity {

	EditText bodyEt;
	TextView lengthTv;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadContentView() {
		mContext = this;
		setContentView(R.layout.activity_report);
		initTitlebar("反馈", 0, 0, "提交");
		// Binding must come after setContentView so the views exist, and before the watcher is
		// attached because bodyEt stays null until it is bound.
		ButterKnife.bind(this);
		bodyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count is display text only, so 15 characters shows "15/200". Nothing in this
				// method stops input beyond 200.
				lengthTv.setText(s.length() + "/200");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_left:
			case R.id.l_tv:
				finish();
				break;
			case R.id.tv_right:
				// Submission goes ahead only when ActivityUtils.isFastClick2() returns true.
				if (ActivityUtils.isFastClick2()) {
					if (StringUtil.isEmpty(bodyEt.getText().toString())) {
						ToastUtil.ToastMsgShort(FeedbackActivity.this, "反馈内容不能为空");
					} else {
						insertYmFeedback(bodyEt.getText().toString());
					}
				}
				break;
		}
	}

	/**
	 * 反馈
	 */
	private void insertYmFeedback(String body) {
		// Appending "" turns whatever SPUtils.get returns into a String before it is sent as the
		// token.
		HttpUtils.getInstance().create(ApiService.class).insertYmFeedback(body, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
				.enqueue(new RequestCallBack<BaseRespone>() {
					@Override
					public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
						ToastUtil.ToastMsgShort(FeedbackActivity.this, "提交成功");
						// Finishing here closes the screen only after the server call succeeds; on
						// failure the user keeps the typed text.
						finish();
					}

					@Override
					public void onFailure(Call<BaseRespone> call, Throwable t) {
						ToastUtil.ToastMsgShort(FeedbackActivity.this, t.getMessage());
					}
				});
	}
}
