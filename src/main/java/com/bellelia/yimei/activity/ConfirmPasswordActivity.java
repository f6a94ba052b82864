/*
 * Confirms a payment password by asking for it a second time. When the entry box is full, the
 * entry is compared with the first entry, which the previous screen passes as the "psw" extra. If
 * they match, the entry's MD5 hash is sent together with the "idCode" extra and the stored token.
 * When the server call succeeds, the two earlier password screens are closed if they are still
 * referenced, and then this screen closes too.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.PsdEditText;

import retrofit2.Call;
import retrofit2.Response;

//确认密码页
public class ConfirmPasswordActivity extends BaseActivity {

    PsdEditText psdEt;
    TextView bodyTv;


    /**
     * The plain first entry from the previous screen; it is only used for the comparison and is
     * never sent to the server.
     */
    String psw;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_set_pay_pasword_two);
        initTitlebar("确认支付密码", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);

        // Both extras are read here so that they are already set when the finish listener in
        // initView first runs.
        psw = getIntent().getStringExtra("psw");
        idCode = getIntent().getStringExtra("idCode");//验证码业务代码

    }

    @Override
    protected void initView() {
        psdEt = (PsdEditText) findViewById(R.id.psd_et);
        bodyTv = (TextView) findViewById(R.id.body_tv);
        psdEt.initStyle(R.drawable.shape_white_ash_line_2, 6,
                0.33f, R.color.black2, R.color.black2, 20);
        // onFinish receives the completed entry; a mismatch only shows a toast and leaves the
        // screen open for another try.
        psdEt.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String content) {
                if (psw.equals(content))
                    setPayPassword(MD5Utils.MD5Encode(content, "utf-8"));
                else
                    ToastUtil.ToastMsgLong(ConfirmPasswordActivity.this, "两次密码输入不一样");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    String idCode;

    /**
     * The psw parameter is already the MD5 digest, not the plain entry; the token falls back to ""
     * when none is stored, and appending "" makes it a String.
     */
    public void setPayPassword(String psw) {
        HttpUtils.getInstance().create(ApiService.class).setPayPassword(idCode,
                psw, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "设置成功");
                // These are static references to the earlier steps; each is checked for null
                // before finish() is called on it.
                if (SetPayPasswordActivity.activity != null) SetPayPasswordActivity.activity.finish();
                if (SetPayPasswordTwoActivity.activity != null) SetPayPasswordTwoActivity.activity.finish();
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
            }
        });
    }
}
