/*
 * Lets the user pick one of their cards, listing them page by page with swipe-to-refresh and
 * scroll paging. The list is filtered by the cardType and cardIds extras of the starting intent.
 * Tapping a row returns buyCardId, cardType and cardName to the caller with RESULT_OK and closes
 * the screen. Refresh, load-more and the first load in initData all go through
 * selectCouponsUserByToken, which uses the shared page field to decide whether the response
 * replaces or extends mList.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.SelCardListAdapter;
import com.bellelia.yimei.bean.CardBean;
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

public class MySelCardActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SelCardListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter. A page-1 response replaces the reference and later pages append
     * to it, so the adapter is given the current list through refresh().
     */
    private List<CardBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by ButterKnife.bind in loadContentView, which must run after setContentView so that
     * no_data_ll can be found.
     */
    @BindView(R.id.no_data_ll)
    LinearLayout noDatall;

    int page = 1;
    /**
     * Read from the intent extras and sent unchanged with every request. cardType is also copied
     * into the result. Either is null when the starting intent lacks that extra.
     */
    String cardType = "", cardIds = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_sel_card_list);
        initTitlebar("选择抵扣卡", R.mipmap.nav_btn_back, 0, "");//标题
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        cardType = getIntent().getStringExtra("cardType");
        cardIds = getIntent().getStringExtra("cardIds");
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The click callback reads mList when the row is tapped, so it indexes the list last
        // passed to refresh(), and positions match the rows on screen.
        mAdapter = new SelCardListAdapter(MySelCardActivity.this, "0", mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                Intent intent = new Intent();
                // The id is turned into a String, and "" + makes the card name text even when the
                // name is null.
                intent.putExtra("buyCardId", mList.get(position).getId() + "");
                intent.putExtra("cardType", cardType);
                intent.putExtra("cardName", "" + mList.get(position).getCardName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the response replaces the list instead of appending to it.
                page = 1;
                selectCouponsUserByToken();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested after the increment. If it fails, onFailure lowers
                // page by one again.
                page++;
                selectCouponsUserByToken();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the initial page value of 1, so it fills the list from scratch.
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
     * 我的抵扣卡列表
     */
    private void selectCouponsUserByToken() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        // A copy of the page at call time, so the callback does not depend on how page has changed
        // since the request was sent.
        final int requestPage = page;
        apiService.myBeautyCardList(cardType, cardIds, page + "", BaseParams.ROWS, token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                String body = response.body().getData() + "";
                CardBean beanResult = new Gson().fromJson(body, CardBean.class);
                // The page this request asked for decides: page 1 replaces mList, later pages
                // append to it.
                if (requestPage == 1) {
                    mList = beanResult.getData().getRows();
                } else {
                    mList.addAll(beanResult.getData().getRows());
                }
                mAdapter.refresh(mList);
                // Only the merged list decides whether the no-data view shows. For example, an
                // empty page 3 after 20 rows keeps it hidden.
                if (mList.size() > 0) {
                    noDatall.setVisibility(View.GONE);
                } else {
                    noDatall.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MySelCardActivity.this, t.getMessage());
                // Steps back the current page, not the captured one, whenever it is above 1. A
                // failed page 2 with page still 2 leaves page at 1, so the next scroll asks for
                // page 2 again.
                if (page > 1) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
