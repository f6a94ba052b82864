/*
 * Edits a single text value and returns it to the calling screen. The "type" extra chooses the
 * layout ("2" gets its own layout) and the title text. The "body" extra prefills the input box.
 * Confirming sends back the same type together with the edited text as RESULT_OK; the back button
 * closes the screen without a result.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

public class ChangeBodyActivity extends BaseActivity {
    /**
     * Both defaults are overwritten in loadContentView. The type extra must be present because
     * equals is called on it.
     */
    String body = "";
    String type = "1";

    @BindView(R.id.body_et)
    EditText bodyEt;

    @Override
    protected void loadContentView() {
        mContext = this;
        type = getIntent().getStringExtra("type");
        body = getIntent().getStringExtra("body");
        if (type.equals("2")) {
            setContentView(R.layout.activity_change_bodynew);

        } else {
            setContentView(R.layout.activity_change_body);

        }
        initTitlebar("修改资料", R.mipmap.nav_btn_back, 0, "确认");
        ButterKnife.bind(this);
        // Types other than "1" to "4" keep the title that initTitlebar set.
        if (type.equals("1")) {
            titleTxv.setText("姓名");
        } else if (type.equals("2")) {
            titleTxv.setText("简介");
        } else if (type.equals("3")) {
            titleTxv.setText("真实姓名");
        } else if (type.equals("4")) {
            titleTxv.setText("身份证号");
        }
    }

    @Override
    protected void initView() {
        bodyEt.setText(body);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Only type "1" rejects empty text. The other types may return an empty string.
                if (type.equals("1")) {
                    if (StringUtil. isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(ChangeBodyActivity.this,  "昵称不能为空");
                        return;
                    }
                }
                Intent intent = new Intent();
                // Returning the type lets the caller tell which value the text belongs to.
                intent.putExtra("type", type);
                intent.putExtra("body", bodyEt.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
