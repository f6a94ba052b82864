/*
 * Lets the user file a report against a work and its author. loadContentView reads the target ids
 * and report type from the launching intent and keeps a live character count under the text box.
 * Tapping the right title action checks that the text is not empty and posts it with the stored
 * token. On success it shows a toast and closes the screen; on failure it shows the error message
 * and stays open.
 */
package com.bellelia.yimei.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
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

public class ReportActivity extends BaseActivity{

    @BindView(R.id.body_et)
    EditText bodyEt;
    @BindView(R.id.length_tv)
    TextView lengthTv;

    String toUserId = "";
    int productionId = 0;
    int type = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_report);
        initTitlebar("举报", 0, 0, "提交");
        // Binding runs after setContentView so that the annotated views already exist in the
        // window when ButterKnife looks them up.
        ButterKnife.bind(this);

        // Missing extras fall back to defaults: toUserId becomes null, productionId becomes 0 and
        // type becomes 1.
        toUserId = getIntent().getStringExtra("toUserId");
        productionId = getIntent().getIntExtra("productionId", 0);
        type = getIntent().getIntExtra("type", 1);

        bodyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label is rebuilt from the current length after every edit, so 37 characters
                // show "37/200". The 200 appears only in this label; the code shown here does not
                // limit the input.
                lengthTv.setText(editable.length() + "/200");
            }
        });
    }

    @Override
    protected void initView() {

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
        switch (view.getId()){
            // Both the back image and the left title text close the screen without sending
            // anything.
            case R.id.img_left:
            case R.id.l_tv:
                finish();
                break;
            case R.id.tv_right:
                // The submission goes ahead only when ActivityUtils.isFastClick2() returns true;
                // any other tap does nothing.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(bodyEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this, "举报内容不能为空");
                    }else {
                        insertYmProductionReport(bodyEt.getText().toString(), productionId,
                                toUserId, type);
                    }
                }
                break;
        }
    }

    private void insertYmProductionReport(String body, int productionId, String beReportedPerson,
                                          int type) {
        // The reported user's id is sent as an int through Integer.parseInt, so toUserId must hold
        // a decimal number or this call throws NumberFormatException. The token is read from
        // SPUtils and turned into a string, with "" as the default.
        HttpUtils.getInstance().create(ApiService.class)
                .insertYmProductionReport(body, productionId, Integer.parseInt(beReportedPerson),
                        type, ""+SPUtils.get(this, "PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(ReportActivity.this, "提交成功");
                        // The screen closes only after a successful reply. On failure the typed
                        // text stays in place.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ReportActivity.this, t.getMessage());
                    }
                });
    }
}
