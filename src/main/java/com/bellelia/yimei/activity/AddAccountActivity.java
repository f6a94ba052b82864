/*
 * Collects a withdrawal account and sends it to the server. The withdrawType extra picks the form:
 * 3 shows the alipayLL fields (cardCode2, realName2), and any other value shows the bankLL fields.
 * The same value goes with the request so the server knows which kind it received. The ok button
 * checks the visible form, reports only the first empty field, then calls addUserBankCard. The
 * screen closes when the request succeeds and stays open with the error message when it fails.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class AddAccountActivity extends BaseActivity {

    LinearLayout bankLL;
    LinearLayout alipayLL;
    EditText bankAccount;
    EditText bankName;
    EditText cardCode;
    EditText realName;
    EditText realName2;
    EditText cardCode2;

    /**
     * Defaults to 3 when the launching intent carries no withdrawType extra. It is read once in
     * loadContentView and reused by onClick and the request.
     */
    int withdrawType = 3;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_add_account);
        initTitlebar("添加账号", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because the branch below uses the bound layouts.
        withdrawType = getIntent().getIntExtra("withdrawType", 3);
        if (withdrawType == 3) {
            titleTxv.setText("添加账号");
            bankLL.setVisibility(View.GONE);
            alipayLL.setVisibility(View.VISIBLE);
        } else {
            titleTxv.setText("添加账号");
            bankLL.setVisibility(View.VISIBLE);
            alipayLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_tv:
                // Proceeds only when isFastClick2 returns true; otherwise the tap is ignored.
                if (!ActivityUtils.isFastClick2()) {
                    return;
                }
                if (withdrawType == 3) {
                    boolean canSend = true;
                    if (StringUtil.isEmpty(cardCode2.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入支付宝账号");
                    } else if (StringUtil.isEmpty(realName2.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入真实姓名");
                    }
                    if (canSend) {
                        // This form has no bank account or bank name, so both go as empty strings,
                        // and the account number travels in the cardCode slot.
                        addUserBankCard("", "", cardCode2.getText().toString(), realName2.getText().toString());
                    }
                } else {
                    boolean canSend = true;
                    // The checks run in order: card number, bank name, branch name, holder. The
                    // else-if chain stops at the first empty field, so one toast appears per tap.
                    if (StringUtil.isEmpty(cardCode.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入银行卡号");
                    } else if (StringUtil.isEmpty(bankName.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入银行名称");
                    } else if (StringUtil.isEmpty(bankAccount.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入开户行名称");
                    } else if (StringUtil.isEmpty(realName.getText().toString())) {
                        canSend = false;
                        ToastUtil.ToastMsgShort(this, "请输入持卡人姓名");
                    }
                    if (canSend) {
                        addUserBankCard(bankAccount.getText().toString(), bankName.getText().toString(), cardCode.getText().toString(), realName.getText().toString());
                    }
                }
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    //增加体现账号
    private void addUserBankCard(String bankAccount, String bankName, String cardCode, String realName) {
        // The token cached under PERSONAL_TOKEN goes with the call, and withdrawType tells the
        // server which form the values came from.
        HttpUtils.getInstance().create(ApiService.class).addUserBankCard(bankAccount, bankName, cardCode, realName, withdrawType, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Closing on success returns the user to the calling screen without passing
                // anything back.
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable error) {
                ToastUtil.ToastMsgShort(AddAccountActivity.this, error.getMessage());
            }
        });
    }

}
