/*
 * Lets the user withdraw an amount from the balance to a chosen account, checking a payment
 * password before the order is sent. initData fetches the user's info into myInfo, which the
 * amount watcher and the withdraw-all button read. onStart asks the server again each time the
 * screen starts and stores the answer in noPwd, which decides between the password dialog and the
 * password-setting screen. Picking an account goes through SelectAccountActivity and sets
 * accountId. On confirm, the amount and account are checked and the dialog leads to
 * verifyPayPassword. A passing check calls insertYmCounselorMoney, whose success opens the result
 * screen and closes this one.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnPayOrderListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.AmountEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalNewActivity extends BaseActivity {
    LinearLayout accountLL;
    TextView accountTv;
    AmountEditText priceEt;
    TextView allPriceTv;
    TextView myPriceTv;
    TextView okTv;
    int bankType=3;
    /**
     * Id of the account picked in SelectAccountActivity; it stays empty until a result arrives,
     * and confirm refuses to proceed while it is empty.
     */
    String accountId="";
    /**
     * Set only by verifyPayPasswordIsNull: true when the server's data field is anything but "1".
     * When true, confirm shows the password dialog; when false, it opens SetPayPasswordActivity.
     * It starts false, so a confirm made before the first answer arrives takes the
     * SetPayPasswordActivity path.
     */
    boolean noPwd=false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_new);
        initTitlebar("提现", R.mipmap.nav_btn_back, 0, "");
        // ButterKnife.bind finds CashWithdrawalNewActivity_ViewBinding and fills the view fields,
        // so it must run before any code that touches them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        allPriceTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        accountLL.setOnClickListener(this);
        //设置edittext中hint的字体大小
        String priceHint = priceEt.getHint().toString();
        SpannableString spannableString = new SpannableString(priceHint);
        // A size of 16 with dip set to true sizes only the hint text in density-independent
        // pixels, apart from the size used for typed digits.
        AbsoluteSizeSpan spannableSize = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(spannableSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss2 = new SpannableString(spannableString);
        priceEt.setHint(ss2);

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the balance line and button background on every edit. With a balance
                // of 250, typing 300 shows the red over-balance warning and the other background,
                // while typing 120 restores the hint-coloured balance line.
                if (!s.toString().equals("")) {
                    // Until getUserInfoByToken succeeds there is no balance to compare against, so
                    // a non-empty amount leaves the line unchanged.
                    if (myInfo != null) {
                        if (Double.parseDouble(priceEt.getText().toString()) > myInfo.getData().getBalance()) {
                            myPriceTv.setText("输入金额已超过可提现余额");
                            myPriceTv.setTextColor(getResources().getColor(R.color.color_red));
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_qian_theme_bg_5));
                        } else {
                            myPriceTv.setText("可提现金额¥" + myInfo.getData().getBalance());
                            myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                        }
                    }
                } else {
                    // Clearing the field always resets the colour and background; the balance text
                    // comes back only if it is known.
                    myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                    if (myInfo != null) {
                        myPriceTv.setText("可提现金额¥" + myInfo.getData().getBalance());
                    }
                    okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getUserInfoByToken();
    }

    @Override
    protected void onStart() {
        super.onStart();
        verifyPayPasswordIsNull();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                CashWithdrawalNewActivity.this.finish();
                break;
            case R.id.ok_tv:
                // The whole confirm path runs only when ActivityUtils.isFastClick2 returns true.
                if (ActivityUtils.isFastClick2()) {
                    // Checks run in order and stop at the first failure, so only one toast shows:
                    // account, then a non-empty amount, then the minimum of 100. "99.5" is
                    // refused, while "100" passes, since only amounts below 100 fail.
                    boolean tag = true;
                    if (StringUtil.isEmpty(accountId)) {
                        ToastUtil.ToastMsgShort(this, "请选择提现账户");
                        tag = false;
                    } else if (StringUtil.isEmpty(priceEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入提现金额");
                        tag = false;
                    } else if (Double.parseDouble(priceEt.getText().toString()) < 100) {
                        ToastUtil.ToastMsgShort(this, "最低提现金额100元");
                        tag = false;
                    }
                    if(tag){
                        if(noPwd){
                            // The dialog hands back the amount and the entered password; the
                            // amount then travels through verifyPayPassword on to
                            // insertYmCounselorMoney.
                            DialogUtil.payPassword(this, priceEt.getText().toString(), new OnPayOrderListener() {
                                @Override
                                public void pay(String price, String pw) {
                                    verifyPayPassword(price,pw);
                                }

                                @Override
                                public void wjmm() {
                                    startActivity(new Intent().putExtra("wjmm","1").setClass(CashWithdrawalNewActivity.this,SetPayPasswordActivity.class));
                                }
                            });
                        }else{
                            // onStart re-runs verifyPayPasswordIsNull, so coming back from this
                            // screen updates noPwd once the server answers, before the next
                            // confirm.
                            startActivity(SetPayPasswordActivity.class);
                        }
                    }
                }
                break;
            case R.id.account_ll:
                if (ActivityUtils.isFastClick()) {
                    // onActivityResult matches request code 100 to read accountId and account
                    // back; the back extra of "yes" goes to SelectAccountActivity.
                    startActivityForResult(new Intent().putExtra("back", "yes").setClass(this, SelectAccountActivity.class), 100);
                }
                break;
            case R.id.all_price_tv:
                if(myInfo!=null){
                    // Fills the field with the full balance, which also fires the text watcher and
                    // updates the balance line.
                    priceEt.setText(""+myInfo.getData().getBalance());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps the previous accountId and label.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    accountId = data.getStringExtra("accountId");
                    String account = data.getStringExtra("account");
                    accountTv.setText(account);

                }
                break;
        }
    }

    /**
     * 创建提现订单
     *
     */
    private void insertYmCounselorMoney(final String tcjlId) {
        // The amount goes in as the first argument together with accountId and the stored token.
        // The token is read with an empty default and prefixed with "" to make it a String.
        HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney(tcjlId,accountId,""+SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The same amount string becomes the price extra and the label text becomes the
                // account extra, both shown by CashWithdrawalResultActivity. Finishing here means
                // going back from the result screen does not land on this form.
                startActivity(new Intent().putExtra("price",tcjlId).putExtra("account",accountTv.getText().toString()).setClass(CashWithdrawalNewActivity.this,CashWithdrawalResultActivity.class));
                CashWithdrawalNewActivity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CashWithdrawalNewActivity.this, t.getMessage());
            }
        });
    }


    /**
     * Stays null until the first user-info response with non-null data arrives; every reader
     * checks for null first.
     */
    UserInfo myInfo;
    private void getUserInfoByToken(){
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken(""+SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into a string and parsed by Gson; a response whose inner
                // data is null leaves myInfo and the balance line untouched.
                UserInfo info=new Gson().fromJson(""+response.body().getData(),UserInfo.class);
                if(info.getData()!=null){
                    myInfo=info;
                    myPriceTv.setText("可提现金额¥" + info.getData().getBalance());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    private void verifyPayPassword(final String price,String payPassword){
        HttpUtils.getInstance().create(ApiService.class).verifyPayPassword(payPassword,""+SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The payload is parsed as JSON. A data of "1" stops here and shows its msg,
                    // and any other value creates the withdrawal order. A payload that is not
                    // valid JSON only prints the stack trace, so no order is made and nothing is
                    // shown.
                    if(new JSONObject(""+response.body().getData()).getString("data").equals("1")){
                        ToastUtil.ToastMsgShort(CashWithdrawalNewActivity.this, new JSONObject(""+response.body().getData()).getString("msg"));
                    }else{
                        insertYmCounselorMoney(price);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
    private void verifyPayPasswordIsNull(){
        HttpUtils.getInstance().create(ApiService.class).verifyPayPasswordIsNull(""+SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // A data of "1" sets noPwd to false and any other value sets it to true; a
                    // JSON error leaves noPwd as it was.
                    if(new JSONObject(""+response.body().getData()).getString("data").equals("1")){
                        noPwd=false;
                    }else{
                        noPwd=true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
