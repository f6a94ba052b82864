/*
 * Shows the user's withdrawal accounts in a pull-to-refresh list. The launching intent's back
 * extra picks one of two roles: with yes the screen is a picker that returns the tapped account's
 * id and card code as an OK result, otherwise it opens ChangeAndDeleteAccountActivity for the
 * tapped account. The list is fetched from getUserBankCards with the stored personal token on
 * every onStart and on each swipe-refresh. Each response replaces mList, which both the adapter
 * and the item click handler read. The add button offers a bank or Alipay choice and opens
 * AddAccountActivity.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.SelectAccountListAdapter;
import com.bellelia.yimei.bean.AccountBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.MySetAccountCallbackListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectAccountActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SelectAccountListAdapter mAdapter;
    /**
     * Reassigned wholesale by each successful fetch and then passed to the adapter's refresh; the
     * item click handler reads positions from this field, so it sees the latest response.
     */
    private List<AccountBean.DataBean> mList=new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Bound by ButterKnife through the ViewBinding class; shown when the fetch fails or returns no
     * accounts.
     */
    LinearLayout noDataLL;
    /**
     * Bound by ButterKnife, which also routes its clicks to onClick through a debouncing listener.
     */
    TextView addTv;
    int page=1;

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_account_list);
        initTitlebar("选择提现账户",R.mipmap.nav_btn_back,0,"");
        // Must run after setContentView, because the binding looks up no_data_ll and add_tv in the
        // window's decor view.
        ButterKnife.bind(this);
        // The back extra picks both the mode and the title, and calling equals on it needs the
        // extra to be present; the text set here replaces the title given to initTitlebar.
        if (getIntent().getStringExtra("back").equals("yes")){
            titleTxv.setText("选择提现账户");
        }else {
            titleTxv.setText("提现账户管理");
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new SelectAccountListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                // Picker mode: the empty-string prefix turns id and card code into text, and
                // finish hands them to the caller's result handler.
                if (getIntent().getStringExtra("back").equals("yes")){
                    Intent intent=new Intent();
                    intent.putExtra("accountId",""+mList.get(pos).getId());
                    intent.putExtra("account",""+ mList.get(pos).getCardCode());
                    SelectAccountActivity.this.setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    // Management mode: every field of the tapped account goes to the edit screen
                    // as a string extra, withdrawType included, unlike the int sent when adding.
                    startActivity(new Intent()
                            .putExtra("id",""+mList.get(pos).getId())
                            .putExtra("cardCode",""+ mList.get(pos).getCardCode())
                            .putExtra("bankName",""+mList.get(pos).getBankName())
                            .putExtra("bankAccount",""+mList.get(pos).getBankAccount())
                            .putExtra("realName",""+mList.get(pos).getRealName())
                            .putExtra("withdrawType",""+mList.get(pos).getWithdrawType())
                            .setClass(SelectAccountActivity.this,ChangeAndDeleteAccountActivity.class));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A swipe triggers the same fetch as onStart; both callbacks of that fetch stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                selectYmUserListByToken();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetching on every start keeps the list current after returning from the add or edit
        // screens, which can change the accounts.
        selectYmUserListByToken();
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
            case R.id.add_tv:
                // Proceeds only when ActivityUtils.isFastClick returns true, a check on top of the
                // binding's debouncing listener.
                if (ActivityUtils.isFastClick()){
                    DialogUtil.addAccount(SelectAccountActivity.this, new MySetAccountCallbackListener() {
                        @Override
                        public void bank() {
                            // bank() sends withdrawType 1 and alipay() sends 3, both as int
                            // extras.
                            startActivity(new Intent().putExtra("withdrawType", 1).setClass(SelectAccountActivity.this,AddAccountActivity.class));
                        }

                        @Override
                        public void alipay() {
                            startActivity(new Intent().putExtra("withdrawType", 3).setClass(SelectAccountActivity.this,AddAccountActivity.class));
                        }
                    });
                }
                break;
        }
    }

    private void selectYmUserListByToken() {
        HttpUtils.getInstance().create(ApiService.class).getUserBankCards(""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again with Gson as
                // AccountBean, whose own data list holds the accounts.
                AccountBean brandListBean=new Gson().fromJson(""+response.body().getData(),AccountBean.class);
                mList=brandListBean.getData();
                mAdapter.refresh(mList);
                // The list goes to the adapter first; a null or empty list then shows the no-data
                // layout.
                if (mList != null && mList.size() > 0 ){
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                // Stops the spinner only if a swipe started this fetch; fetches from onStart leave
                // it untouched.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failed request shows the no-data layout but leaves mList and the adapter
                // holding the previous results.
                noDataLL.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
