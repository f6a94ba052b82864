/*
 * Shows the user's coupons of type "1" (titled as expired coupons) as a list with paging and
 * pull-to-refresh. initData fetches the first page, a swipe refresh resets page to 1 and fetches
 * again, and scrolling to the end increments page and fetches the next one. Every fetch goes
 * through selectCouponsUserByToken. Its callback replaces mList for page 1 or appends to it for
 * later pages, then passes mList to the adapter and shows or hides the no-data text. The page
 * field is the only paging state, and the listeners and the callbacks share it.
 */
package com.bellelia.yimei.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyDiscountInvalidListActivity extends BaseActivity {
    /**
     * Rows shown by the adapter. A page-1 reply replaces the list, and later pages are added to it
     * in place, so it holds every page loaded since the last refresh.
     */
    private List<YouhuiListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private YouhuiListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based number of the page to request. The refresh listener resets it to 1, the load-more
     * listener increments it, and a failed later page steps it back.
     */
    int page = 1;

    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_discount_invalid_list);
        initTitlebar("已失效优惠券", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        // The bind must follow setContentView, because it looks up no_data_tv in the inflated
        // layout; until then noDataTv is null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // The back arrow sends its clicks to onClick, which finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets "1", the same value sent as the coupon type in the request. The item
        // callback does nothing.
        mAdapter = new YouhuiListAdapter(this, "1", mLayoutManager, mList, new MyOnItemCallBackListener() {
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
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                page = 1;
                selectCouponsUserByToken();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the fetch; if that request fails, onFailure steps it
                // back so the next scroll asks for the same page again.
                page++;
                selectCouponsUserByToken();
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
        }
    }

    /**
     * Requests the page in page for coupon type "1", with BaseParams.ROWS rows, and the token
     * stored under PERSONAL_TOKEN. The token falls back to an empty string, and + "" turns the
     * stored value into a String.
     */
    private void selectCouponsUserByToken() {
        // The page is copied at call time because page can change through another refresh or
        // scroll before the asynchronous reply arrives. Both callbacks decide on replace, append
        // or rollback from this copy.
        final int requestedPage = page;
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectCouponsUserByToken("", "", "1", requestedPage + "", BaseParams.ROWS, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data part of the response is turned into a string and parsed again
                        // by Gson into a YouhuiListBean.
                        YouhuiListBean youhuiListBean = new Gson().fromJson(response.body().getData() + "", YouhuiListBean.class);
                        // Example: after a refresh requestedPage is 1, so the list becomes page
                        // 1's rows; a scroll that asks for page 2 then appends that page's rows
                        // after them.
                        if (requestedPage == 1) {
                            // Page 1 puts the returned list object itself in mList, so later
                            // appends go into that object.
                            mList = youhuiListBean.getData().getRows();
                        } else {
                            mList.addAll(youhuiListBean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // The no-data text is shown only when no rows are loaded at all.
                        if (mList.size() > 0) {
                            noDataTv.setVisibility(View.GONE);
                        } else {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        // Stops the pull-to-refresh spinner; after a scroll-triggered load it is
                        // not spinning, so nothing changes.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyDiscountInvalidListActivity.this, e.getMessage());
                        // A failed load-more is rolled back only if page has not moved since the
                        // request. Example: a scroll sets page to 3, the page-3 request fails, and
                        // page goes back to 2, so the next scroll asks for 3 again. A failed page
                        // 1 leaves page at 1.
                        if (requestedPage > 1 && page == requestedPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Redeems a conversion code with the stored token and, on success, reloads the list at the
     * current page. Errors are shown as a short toast with the exception message.
     */
    private void getCouponsByConversionCode(String mCode) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCouponsByConversionCode(mCode, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(MyDiscountInvalidListActivity.this, "优惠券兑换成功");

                        selectCouponsUserByToken();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyDiscountInvalidListActivity.this, e.getMessage());

                    }
                });
    }
}
