/*
 * Shows a user's featured cases as a paged list. initData and pull-to-refresh ask for page 1, and
 * scrolling to the end asks for the next page. Each request records the page it asked for. On
 * success, that page decides whether the rows replace mList or are appended to it before the
 * adapter is refreshed. On failure, the page counter is rolled back so that the next scroll asks
 * for the same page again. The userId from the launching intent is reused for every request.
 */
package com.bellelia.yimei.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.UserAnLiAdapter;
import com.bellelia.yimei.bean.GuWenAnLi;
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

/**
 * 描述：用户的精选案例列表
 */
public class UserAnLiListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private UserAnLiAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;

    private List<GuWenAnLi.DataBean.RowsBean> mList = new ArrayList<>();
    private String userId;
    /**
     * Page 1 (loaded on open and on refresh) replaces the list; later pages append.
     */
    int page = 0;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_user_detail);
        initTitlebar("精选案例", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // Null if the extra is absent, and passed unchanged to every request.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initData() {
        page = 1;
        selectYmProductionListById(userId);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the initial list. Later results reach it through refresh, because page
        // 1 replaces mList with a new list object.
        mAdapter = new UserAnLiAdapter(this, mLayoutManager,mList);
        mRecyclerView.setAdapter(mAdapter);
        //刷新与加载更多
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectYmProductionListById(userId);
            }
        });
        // Each load-more raises page before it sends a request, for example from 1 to 2, without
        // waiting for earlier requests to finish.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectYmProductionListById(userId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                UserAnLiListActivity.this.finish();
                break;
        }
    }

    /**
     * 查询用户的 精选案例 by userId
     */
    private void selectYmProductionListById(String userId) {
        // Captured so the callback acts on the page it asked for even if page changes in the
        // meantime, for example when a refresh resets it to 1.
        final int requestPage = page;
        // The page number is sent as a string along with the BaseParams.ROWS constant and the
        // stored token.
        HttpUtils.getInstance().create(ApiService.class).getProductionByUserId(userId, page + "", BaseParams.ROWS,
                SPUtils.get(UserAnLiListActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                GuWenAnLi bean = new Gson().fromJson(response.body().getData() + "", GuWenAnLi.class);
                // A response with no data or no rows leaves the list and adapter as they were, but
                // still stops the refresh spinner.
                if (bean.getData() != null) {
                    if (bean.getData().getRows() != null) {
                        if (requestPage == 1) mList = bean.getData().getRows();
                        else mList.addAll(bean.getData().getRows());
                        mAdapter.refresh(mList);
                    }
                }
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(UserAnLiListActivity.this, t.getMessage());
                // Rolls back only if no later request has moved page. After a failed page 3, page
                // goes back to 2, so the next scroll asks for 3 again. A failed page 1 is never
                // rolled back to 0.
                if (requestPage > 1 && page == requestPage) page = requestPage - 1;
                // Stops the spinner whether or not a pull-to-refresh started this request.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }
        });
    }
}
