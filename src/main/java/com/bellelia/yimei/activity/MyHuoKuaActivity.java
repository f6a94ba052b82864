/*
 * Shows the signed-in user's paged list from getProductionBoastList in a RecyclerView, with
 * swipe-to-refresh and scroll-triggered paging. The list reloads from page 1 on every onStart and
 * on every swipe, and later pages come from the load-more scroll listener. All three paths share
 * the page field and go through getProductionBoastList. That method captures the page it asked
 * for, so its callback can replace or extend mList1, drop stale later pages, and roll page back
 * after a failure.
 */
package com.bellelia.yimei.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.MyHuoKuaAdapter;
import com.bellelia.yimei.bean.HuoKuaBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyHuoKuaActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MyHuoKuaAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list for the adapter. A page-1 response replaces this reference with the parsed
     * rows, and later pages append to it, so the adapter must be handed the current reference
     * through refresh() after each response.
     */
    private List<HuoKuaBean.DataBean.RowsBean> mList1 = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout nodata;
    /**
     * Next page to request: reset to 1 by onStart and swipe refresh, incremented by load-more, and
     * decremented again when that load-more request fails.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_about_user);
        initTitlebar("获夸列表", R.mipmap.nav_btn_back, 0, "");//标题
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        nodata = findViewById(R.id.no_data_ll);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the initial empty list. Because page 1 swaps mList1 for a new
        // list object, only the refresh() call in the callback keeps the adapter in step.
        mAdapter = new MyHuoKuaAdapter(MyHuoKuaActivity.this, mLayoutManager, mList1);
        mRecyclerView.setAdapter(mAdapter);
        //下拉刷新
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the call makes the response replace the list, and makes the
                // callback of any later page still in flight return without touching it.
                page = 1;
                getProductionBoastList();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The increment comes before the request. If the request fails, onFailure steps
                // page back, so the next scroll asks for the same page again.
                page++;
                getProductionBoastList();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in initData reloads the list every time the screen becomes
        // visible, starting again from the first page.
        page = 1;
        getProductionBoastList();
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
     * 获夸列表
     */
    private void getProductionBoastList() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        // page can change before the response arrives, so the callback works from this copy of the
        // page it asked for.
        final int requestPage = page;
        apiService.getProductionBoastList(page, BaseParams.intROWS, token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The envelope's data is turned back into a string and parsed by Gson into
                // HuoKuaBean, whose nested data holds the rows.
                String body = response.body().getData() + "";
                HuoKuaBean beanResult = new Gson().fromJson(body, HuoKuaBean.class);
                // The branch reads the page this request asked for. A later page that arrives
                // after a refresh has started is dropped.
                if (requestPage != 1 && page == 1) {
                    return;
                }
                if (requestPage == 1) {
                    mList1 = beanResult.getData().getRows();
                } else {
                    mList1.addAll(beanResult.getData().getRows());
                }
                mAdapter.refresh(mList1);
                // The check runs on the merged list, so an empty later page does not show the
                // no-data view while earlier rows are still shown.
                if (mList1.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Only a swipe sets the spinner going. Load-more and onStart responses skip this
                // when it is not running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyHuoKuaActivity.this, t.getMessage());
                // The rollback only happens when page still points at the failed page. For
                // example, page 3 failing while page is 3 sets page to 2. If a refresh has since
                // reset page to 1, it stays at 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
