/*
 * Shows the details of one wallet transaction. The launching intent supplies the record id and a
 * type, and the record is fetched from the server using the stored personal token. The bound views
 * are then filled in one of three ways: type "2" is a refund, "3" is a withdrawal, and any other
 * type is income. ButterKnife binds the view fields once the layout is set. initView reveals the
 * detail rows, and initData starts the single request whose callback does all of the filling.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.CashWithdrawalTwoBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class WalletDetailedActivity extends BaseActivity {
    TextView nameTv;
    TextView priceTv;
    LinearLayout accountLL;
    TextView account;
    LinearLayout applyTimeLL;
    TextView applyTimeTv;
    TextView applyTime;
    LinearLayout arriveTimeLL;
    TextView arriveTime;
    LinearLayout numberLL;
    TextView numberTitle;
    TextView number;
    TextView status;
    TextView accountType;
    /**
     * Holds the most recently parsed response; it is replaced on each successful callback.
     */
    CashWithdrawalTwoBean cashWithdrawalTwoBean;
    /**
     * These stay "" until loadContentView copies the intent extras into them, and all three are
     * sent as query values.
     */
    String id = "";
    String type = "";
    String verticalGoldType = "";


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_wallet_detail);
        initTitlebar("交易详情", R.mipmap.nav_btn_back, 0, "");
        // Binding must come after setContentView, because the generated binder looks views up
        // under the window's decor view, which only holds this layout once it is set.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // The verticalGoldType extra is only read for type "1". For every other type an empty
        // string is sent in its place.
        if (type.equals("1")) {
            verticalGoldType = getIntent().getStringExtra("verticalGoldType");
        } else {
            verticalGoldType = "";
        }
    }

    @Override
    protected void initView() {
        // These three rows are shown for every type. The number row's visibility is decided per
        // type inside the response callback.
        accountLL.setVisibility(View.VISIBLE);
        applyTimeLL.setVisibility(View.VISIBLE);
        arriveTimeLL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        getYmIncomeRecordMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                WalletDetailedActivity.this.finish();
                break;
        }
    }

    /**
     * 获取用户收益记录Money
     */
    private void getYmIncomeRecordMoney() {
        // Sends id, type, verticalGoldType and the token saved under "PERSONAL_TOKEN" (default
        // ""). Concatenating with "" turns whatever SPUtils returns into a String.
        HttpUtils.getInstance().create(ApiService.class).getUserYmIncomeRecordMoney(id, type, verticalGoldType, ""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if (type.equals("2")) {
                    accountType.setText("退款账户");
                    applyTimeTv.setText("申请时间");
                    // The payload is turned into text with "" + data and that text is handed to
                    // Gson. A null result skips all of the filling below.
                    cashWithdrawalTwoBean = new Gson().fromJson("" + response.body().getData(), CashWithdrawalTwoBean.class);
                    if (cashWithdrawalTwoBean != null) {
                        // Status codes 1 to 7 each map to a refund label; for example 6 shows
                        // "打款成功". Any other code leaves the status text as the layout set it.
                        if (cashWithdrawalTwoBean.getData().getStatus() == 1) {
                            status.setText("退款中");
                        } else if (cashWithdrawalTwoBean.getData().getStatus() == 2) {
                            status.setText("已同意");
                        } else if (cashWithdrawalTwoBean.getData().getStatus() == 3) {
                            status.setText("申诉中");
                        } else if (cashWithdrawalTwoBean.getData().getStatus() == 4) {
                            status.setText("平台同意");
                        }else if (cashWithdrawalTwoBean.getData().getStatus() == 5) {
                            status.setText("退款失败");
                        } else if (cashWithdrawalTwoBean.getData().getStatus() == 6) {
                            status.setText("打款成功");
                        } else if (cashWithdrawalTwoBean.getData().getStatus() == 7) {
                            status.setText("已取消");
                        }
                        // Refunds are shown as outgoing. A money value of 12.5 displays "-12.5" in
                        // the black2 color.
                        priceTv.setText("-" + cashWithdrawalTwoBean.getData().getMoney());
                        priceTv.setTextColor(getResources().getColor(R.color.black2));
                        numberTitle.setText("流水单号");
                        account.setText("余额");
                        applyTime.setText(cashWithdrawalTwoBean.getData().getCreateTime() + "");//申请时间
                        // A null update time shows "暂无" instead of a time, and the serial number
                        // below uses the same fallback.
                        arriveTime.setText(cashWithdrawalTwoBean.getData().getUpdateTime() != null ? cashWithdrawalTwoBean.getData().getUpdateTime() + "" : "暂无");//到账时间
                        number.setText(cashWithdrawalTwoBean.getData().getSerialNumber() != null ? cashWithdrawalTwoBean.getData().getSerialNumber() + "" : "暂无");//流水单号
                        // The serial number text is filled, but its row is hidden for refunds.
                        numberLL.setVisibility(View.GONE);
                    }
                } else if (type.equals("3")) {
                    accountType.setText("提现账户");
                    applyTimeTv.setText("申请时间");
                    numberLL.setVisibility(View.VISIBLE);
                    cashWithdrawalTwoBean = new Gson().fromJson("" + response.body().getData(), CashWithdrawalTwoBean.class);
                    if (cashWithdrawalTwoBean != null) {
                        // bankType 1, 2 and 3 label the destination as bank card, WeChat or
                        // Alipay. Any other value leaves nameTv unchanged.
                        if (cashWithdrawalTwoBean.getData().getBankType() == 1) {
                            nameTv.setText("提现到银行卡");
                        } else if (cashWithdrawalTwoBean.getData().getBankType() == 2) {
                            nameTv.setText("提现到微信");
                        } else if (cashWithdrawalTwoBean.getData().getBankType() == 3) {
                            nameTv.setText("提现到支付宝");
                        }
                        // takeState 1 to 4 map to under review, awaiting payment, rejected and
                        // paid. Other values leave the status text unchanged.
                        if (cashWithdrawalTwoBean.getData().getTakeState() == 1) {
                            status.setText("审核中");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 2) {
                            status.setText("待打款");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 3) {
                            status.setText("已驳回");
                        } else if (cashWithdrawalTwoBean.getData().getTakeState() == 4) {
                            status.setText("已打款");
                        }

                        priceTv.setText("-" + cashWithdrawalTwoBean.getData().getMoney());
                        priceTv.setTextColor(getResources().getColor(R.color.black2));
                        numberTitle.setText("流水单号");
                        // The account row shows the withdrawal destination from the record rather
                        // than a fixed label.
                        account.setText(cashWithdrawalTwoBean.getData().getWithdrawaTo()+"");
                        applyTime.setText(cashWithdrawalTwoBean.getData().getCreateTime() + "");//申请时间
                        arriveTime.setText(cashWithdrawalTwoBean.getData().getUpdateTime() != null ? cashWithdrawalTwoBean.getData().getUpdateTime() + "" : "暂无");//到账时间
                        number.setText(cashWithdrawalTwoBean.getData().getSerialNumber() != null ? cashWithdrawalTwoBean.getData().getSerialNumber() + "" : "暂无");//流水单号
                    }
                } else {
                    // Income branch: the apply-time row is relabelled "来自用户" (from user), the
                    // amount gets a "+" and the price color, and the arrival time shows the
                    // creation time.
                    accountType.setText("收支类型");
                    numberLL.setVisibility(View.GONE);
                    cashWithdrawalTwoBean = new Gson().fromJson("" + response.body().getData(), CashWithdrawalTwoBean.class);
                    if (cashWithdrawalTwoBean != null) {
                        applyTimeTv.setText("来自用户");
                        // Shows the consuming user's nickname unless it is empty, otherwise the
                        // creator's. For example, consume "" and create "Lin" displays "Lin".
                        applyTime.setText(!cashWithdrawalTwoBean.getData().getNicknameConsume().equals("") ? cashWithdrawalTwoBean.getData().getNicknameConsume() : cashWithdrawalTwoBean.getData().getNicknameCreate());//用户昵称
                        status.setText("已到账");
                        priceTv.setText("+" + cashWithdrawalTwoBean.getData().getMoney());
                        priceTv.setTextColor(getResources().getColor(R.color.price));
                        numberTitle.setText("流水单号");
                        account.setText(cashWithdrawalTwoBean.getData().getTypeStr());
                        nameTv.setText(cashWithdrawalTwoBean.getData().getTypeStr());
                        arriveTime.setText(cashWithdrawalTwoBean.getData().getCreateTime() + "");//到账时间

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

                // Any request failure shows the throwable's message in a short toast, and the
                // views keep their layout defaults.
                ToastUtil.ToastMsgShort(WalletDetailedActivity.this, e.getMessage());
            }
        });
    }
}
