/*
 * Shows the user's coupons of type "0" with paging and pull-to-refresh, and redeems codes typed
 * into conversionCode_et. A refresh resets page, a scroll to the end increments it, and the
 * callback of selectCouponsUserByToken replaces mList for page 1 or appends to it otherwise. A
 * successful redemption clears the field, sets page to 1 and fetches again, so a fresh first page
 * replaces the list. The redeem button changes its look with whether the field is empty, and the
 * img_right click opens a web help page.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.YouhuiListAdapter;
import com.bellelia.yimei.bean.YouhuiListBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyDiscountListActivity extends BaseActivity {
    /**
     * Rows shown by the adapter. Page-1 results replace the list, and later pages are added to it
     * in place.
     */
    private List<YouhuiListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private YouhuiListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number, shared by the listeners, the fetch and its callbacks, and reset to 1
     * after a redemption.
     */
    int page = 1;

    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.duihuan_tv)
    TextView duihuanTv;
    @BindView(R.id.conversionCode_et)
    EditText conversionCodeEt;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_discount_list);
        initTitlebar("我的优惠券", R.mipmap.nav_btn_back, R.mipmap.youhui_h5, "");
        setTopBgColor(R.color.white);
        // Binding fills noDataTv, duihuanTv and conversionCodeEt and wires duihuan_tv clicks to
        // onClick. It must come after setContentView and before initView adds the TextWatcher to
        // conversionCodeEt.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets "0", the same value sent as the coupon type. The item callback does
        // nothing.
        mAdapter = new YouhuiListAdapter(this, "0", mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // 刷新控件颜色渐变
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 刷新控件背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 执行刷新方法的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list.
                page = 1;
                selectCouponsUserByToken();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the fetch; onFailure steps it back if the request fails.
                page++;
                selectCouponsUserByToken();
            }
        });

        // Only afterTextChanged acts. An empty field greys the redeem button with c999 text and
        // the duihuan_n image, and any text makes it active with white text and the duihuan_y
        // image. This changes only the button's look; onClick still checks for empty input.
        conversionCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exactly empty string counts here, so a field of spaces shows the active
                // style.
                if (s.toString().equals("")) {
                    duihuanTv.setTextColor(getResources().getColor(R.color.c999));
                    duihuanTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.duihuan_n));
                } else {
                    duihuanTv.setTextColor(getResources().getColor(R.color.white));
                    duihuanTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.duihuan_y));
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectCouponsUserByToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The help page opens only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://help.example/help_center/youhui.html").putExtra("more", 0).putExtra("title", "优惠券说明"));
                }
                break;
            case R.id.duihuan_tv:
                // Empty input shows a toast asking for a code and sends no request.
                if (StringUtil.isEmpty(conversionCodeEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入领取码");
                } else {
                    getCouponsByConversionCode(conversionCodeEt.getText().toString());
                }
                break;
        }
    }

    /**
     * Fetches the current page of type-"0" coupons, with BaseParams.ROWS rows, using the
     * PERSONAL_TOKEN value or an empty string.
     */
    private void selectCouponsUserByToken() {
        // Records which page this reply belongs to, so the reply replaces or appends by the page
        // it asked for even if page has changed since.
        final int requestedPage = page;
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectCouponsUserByToken("", "", "0", page + "", BaseParams.ROWS, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        YouhuiListBean youhuiListBean = new Gson().fromJson(response.body().getData() + "", YouhuiListBean.class);
                       // Example with 10 rows per page: page 1 sets the list to 10 rows, and page
                       // 2 then adds 10 more for 20.
                       if (requestedPage == 1) {
                           mList = youhuiListBean.getData().getRows();
                       } else {
                           mList.addAll(youhuiListBean.getData().getRows());
                       }
                       mAdapter.refresh(mList);
                       // The no-data text is shown only when the list has no rows.
                       if (mList.size() > 0) {
                           noDataTv.setVisibility(View.GONE);
                       } else {
                           noDataTv.setVisibility(View.VISIBLE);
                       }
                        // Stops the refresh spinner when it is showing.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyDiscountListActivity.this, e.getMessage());
                        // This reads the current page, not requestedPage: a failure while page is
                        // above 1 steps it back by one. Example: page 3 fails, page becomes 2, and
                        // the next scroll asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sends the typed code with the stored token.
     */
    private void getCouponsByConversionCode(String mCode) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCouponsByConversionCode(mCode, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Clearing the field also triggers the TextWatcher, which resets the
                        // redeem button to the grey style.
                        conversionCodeEt.setText("");
                        ToastUtil.ToastMsgShort(MyDiscountListActivity.this, "优惠券兑换成功");
                        // Resetting to page 1 makes the fetch below replace the list with a fresh
                        // first page.
                        page = 1;

                        selectCouponsUserByToken();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // On failure the code stays in the field, so the user can edit it and try
                        // again.
                        ToastUtil.ToastMsgShort(MyDiscountListActivity.this, e.getMessage());

                    }
                });
    }
}
