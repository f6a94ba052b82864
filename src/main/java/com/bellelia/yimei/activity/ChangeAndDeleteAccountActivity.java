/*
 * Shows one saved withdrawal account so the user can edit it or delete it. The account's id, type
 * and fields arrive as intent extras in loadContentView and are kept in plain String fields.
 * initView uses the type to choose between the alipay block and the bank block, and fills both
 * blocks with the same values. The confirm button checks the visible block's fields and sends
 * editUserBankCard. The delete button asks for confirmation and then sends delUserBankCard. Both
 * requests close the screen when they succeed and show the error message when they fail.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeAndDeleteAccountActivity extends BaseActivity {

    @BindView(R.id.bankName)
    EditText bankName;
    @BindView(R.id.bankAccount)
    EditText bankAccount;
    @BindView(R.id.realName)
    EditText realName;

    @BindView(R.id.alipay_ll)
    LinearLayout alipayLL;

    @BindView(R.id.bank_ll)
    LinearLayout bankLL;

    @BindView(R.id.cardCode2)
    EditText cardCode2;
    @BindView(R.id.realName2)
    EditText realName2;

    /**
     * Values copied from the intent extras. id and withdrawTypeStr are sent again with every edit
     * request, and id alone is sent with a delete.
     */
    String bankNameStr;
    String realNameStr;
    String bankAccountStr;
    String cardCodeStr;
    String withdrawTypeStr;
    String id;

    @BindView(R.id.cardCode)
    EditText cardCode;

    /**
     * ButterKnife.bind must run after setContentView because the bindings look up views in the
     * inflated layout. Any extra that the caller leaves out is read as null.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_and_delete_account);
        initTitlebar("账号信息", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        cardCodeStr = getIntent().getStringExtra("cardCode");
        bankNameStr = getIntent().getStringExtra("bankName");
        bankAccountStr = getIntent().getStringExtra("bankAccount");
        realNameStr = getIntent().getStringExtra("realName");
        withdrawTypeStr = getIntent().getStringExtra("withdrawType");

    }

    /**
     * Depends on loadContentView having already bound the views and read the extras.
     * withdrawTypeStr must not be null, because equals is called on it. A value of "3" shows the
     * alipay block; every other value shows the bank block.
     */
    @Override
    protected void initView() {
        if (withdrawTypeStr.equals("3")) {
            alipayLL.setVisibility(View.VISIBLE);
            bankLL.setVisibility(View.GONE);
        } else {
            alipayLL.setVisibility(View.GONE);
            bankLL.setVisibility(View.VISIBLE);

        }
        cardCode.setText(cardCodeStr);
        bankName.setText(bankNameStr);
        bankAccount.setText(bankAccountStr);
        realName.setText(realNameStr);

        // The alipay block gets the same card code and name, so whichever block is visible starts
        // prefilled.
        cardCode2.setText(cardCodeStr);
        realName2.setText(realNameStr);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.delete_tv, R.id.ok_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.delete_tv:
                // The tap is ignored when ActivityUtils.isFastClick returns false. Otherwise the
                // request is sent only after the user confirms in the dialog.
                if (ActivityUtils.isFastClick()) {
                    DialogUtil.delete(this, "确定要删除该账户吗?", new OutListener() {
                        @Override
                        public void out() {
                            delUserBankCard();
                        }
                    });
                }
                break;
            case R.id.ok_tv:
                if (ActivityUtils.isFastClick2()) {
                    boolean flag = true;
                    // Only the first empty field produces a prompt, and no request is sent. For
                    // example, in bank mode with a card number entered but no bank name, the
                    // bank-name prompt appears and the later fields are not checked.
                    if (withdrawTypeStr.equals("3")) {
                        if (StringUtil. isEmpty(cardCode2.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入支付宝账号");
                            flag = false;
                        } else if (StringUtil. isEmpty(realName2.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入真实姓名");
                            flag = false;
                        }
                        if (flag) {
                            // An alipay account has no bank account or bank name, so both are sent
                            // as empty strings, and the alipay account goes in the cardCode slot.
                            addUserBankCard("","",cardCode2.getText().toString(),realName2.getText().toString());
                        }
                    } else {
                        if (StringUtil. isEmpty(cardCode.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入银行卡号");
                            flag = false;
                        } else if (StringUtil. isEmpty(bankName.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入银行名称");
                            flag = false;
                        } else if (StringUtil. isEmpty(bankAccount.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入开户行名称");
                            flag = false;
                        } else if (StringUtil. isEmpty(realName.getText().toString())) {
                            ToastUtil.ToastMsgShort(this,  "请输入持卡人姓名");
                            flag = false;
                        }
                        if (flag) {
                            addUserBankCard(bankAccount.getText().toString(),bankName.getText().toString(),cardCode.getText().toString(),realName.getText().toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Edits the existing record named by id. The withdraw type comes from the field, not from the
     * caller. The token is read from SPUtils with "" as the default, and + "" turns the result
     * into a String.
     */
    private void addUserBankCard(String bankAccount, String bankName, String cardCode, String realName) {
        HttpUtils.getInstance().create(ApiService.class).editUserBankCard(bankAccount,bankName,cardCode,realName,withdrawTypeStr,id,SPUtils.get(this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The screen closes only after a successful call. On failure it stays open
                        // with the entered values so the user can retry.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Sends only the record id and the token. The result is handled the same way as an edit: close
     * on success, show the message on failure.
     */
    private void delUserBankCard() {
        HttpUtils.getInstance().create(ApiService.class).delUserBankCard(id
                ,SPUtils.get(this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, t.getMessage());
                    }
                });
    }
}
