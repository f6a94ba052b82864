/*
 * Second step of setting a pay password: the user types a password into a PsdEditText, and once
 * input is finished the screen opens ConfirmPasswordActivity with the entered text and the idCode
 * from the previous screen. loadContentView stores this instance in the static activity field, and
 * onDestroy clears that field only while it still points here.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.view.PsdEditText;

/**
 * 设置支付密码-2
 */
public class SetPayPasswordTwoActivity extends BaseActivity {

    PsdEditText psdEt;
    String idCode = "";

    /**
     * Reassigned to the current instance on every loadContentView and cleared when that instance
     * is destroyed.
     */
    public static Activity activity;

    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_set_pay_pasword_two);
        initTitlebar("设置密码", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        idCode = getIntent().getStringExtra("idCode");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        psdEt = (PsdEditText) findViewById(R.id.psd_et);
        psdEt.initStyle(R.drawable.shape_white_ash_line_2, 6, 0.33f, R.color.black2, R.color.black2, 20);
        // Fires with the full entered text; each time it fires, a new confirm screen starts.
        psdEt.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String text) {
                startActivity(new Intent()
                        .putExtra("idCode", idCode)
                        .putExtra("psw", text)
                        .setClass(SetPayPasswordTwoActivity.this, ConfirmPasswordActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This check stops an older instance being destroyed from clearing a newer instance that
        // is already stored.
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
        }
    }
}
