/*
 * Wallet screen showing the user's balance and deductible amount above three tabs of
 * WalletListFragment pages. The amounts are fetched again on every onStart, so they update
 * whenever the screen becomes visible, and a failed request leaves the previous text. One onClick
 * handles every button. cash_withdrawal gets its listener in initView, my_account_ll and my_card
 * are wired through the @OnClick binding, and the remaining ids are handled in the same switch.
 * Each navigation starts only when ActivityUtils.isFastClick() returns true.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.bean.WalletMoneyBean;
import com.bellelia.yimei.fragment.WalletListFragment;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MyWalletActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * priceTv shows the balance, deductionMoneyTv the deductible amount, and cashWithdrawalTv
     * opens the withdrawal screen.
     */
    TextView priceTv, deductionMoneyTv, cashWithdrawalTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_wallet);
        initTitlebar("钱包", R.mipmap.nav_btn_back, 0, "");//标题
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        priceTv = findViewById(R.id.price_tv);
        deductionMoneyTv = findViewById(R.id.price_dt_tv);
        cashWithdrawalTv = findViewById(R.id.cash_withdrawal);
        cashWithdrawalTv.setOnClickListener(this);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // The tabs pair with the title array in setViewPager by index, so this order (1, 3, 2) has
        // to stay in step with the titles.
        mFragments.add(new WalletListFragment(mContext, 1));
        mFragments.add(new WalletListFragment(mContext, 3));
        mFragments.add(new WalletListFragment(mContext, 2));
        // Pages restored after a recreation have no context or status; dropping them lets the pager use these.
        dropRestored(WalletListFragment.class);
        // Hands the pager, the titles and the fragments to the tab layout, with this activity as
        // host. The fragment and title lists must be the same length.
        tabLayout.setViewPager(viewPager, new String[]{"奖励", "提现", "退款"}, this, mFragments);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // These run on each onStart instead of in initData, so the figures refresh after returning
        // from the withdrawal or account screens.
        selectUserSumMoney();
        selectUserSumRefund();
        getUserInfoByToken();
        queryUserWallet();
    }

    @OnClick({R.id.my_account_ll, R.id.my_card})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_withdrawal:
                if (ActivityUtils.isFastClick())
                    startActivity(CashWithdrawalNewActivity.class);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.my_account_ll:
                if (ActivityUtils.isFastClick())
                    startActivity(new Intent().putExtra("back", "no").setClass(MyWalletActivity.this, SelectAccountActivity.class));
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick())
                    startActivity(CashWithdrawalListActivity.class);
                break;
            case R.id.my_card:
                if (ActivityUtils.isFastClick())
                    startActivity(MyCardActivity.class);
                break;
        }
    }

    private void selectUserSumMoney() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
    }

    private void selectUserSumRefund() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
    }

    /**
     * 余额
     */
    private void getUserInfoByToken() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        apiService.getUserInfoByToken(token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                String body = response.body().getData() + "";
                UserInfo userInfo = new Gson().fromJson(body, UserInfo.class);
                // The balance is written only when the parsed data is present. Otherwise the
                // TextView keeps its earlier text.
                if (userInfo.getData() != null) {
                    priceTv.setText(userInfo.getData().getBalance() + "");
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 可抵扣的余额
     */
    private void queryUserWallet() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        apiService.queryUserWallet(token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Log.i("111111", "" + response.body().getData());
                String body = response.body().getData() + "";
                WalletMoneyBean beanResult = new Gson().fromJson(body, WalletMoneyBean.class);
                // As with the balance, missing data leaves the deductible amount unchanged.
                if (beanResult.getData() != null)
                    deductionMoneyTv.setText(beanResult.getData().getDeductionMoney() + "");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

}
