/*
 * Shows the evaluations for the userId passed in the Intent as a list with paging and
 * pull-to-refresh. initData requests the first page, a refresh resets page to 1, and a scroll to
 * the end increments it. Each fetch goes through selectYmUserEvaluateListById, whose callback
 * replaces evaluateList for page 1, appends to it for later pages and refreshes the adapter. The
 * no_data_ll panel is shown whenever evaluateList is empty after a reply.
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
import com.bellelia.yimei.adapter.MyEvaluateAdapter;
import com.bellelia.yimei.bean.GuWenEvaluate;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyEvaluateActivity extends BaseActivity {
    /**
     * Rows held by the adapter. Page 1 replaces the list, and later pages are added to it in
     * place.
     */
    private List<GuWenEvaluate.DataBean.RowsBean> evaluateList = new ArrayList<>();
    /**
     * Read from the "userId" extra in loadContentView; it is null when the caller passed none, and
     * it is sent unchanged with every request.
     */
    private String userId;
    private RecyclerView mRecyclerView;
    private MyEvaluateAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout noDataLL;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number, reset by refresh, incremented by load-more and stepped back on
     * failure.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_evaluate);
        initTitlebar("全部评价", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // no_data_ll is the empty-state panel, toggled here and after each reply.
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyEvaluateAdapter(this, this, evaluateList, mLayoutManager);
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
                page = 1;
                selectYmUserEvaluateListById(userId);
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectYmUserEvaluateListById(userId);
            }
        });

        // No reply has filled the list yet at this point, so the panel starts out visible.
        if (evaluateList.size() > 0) {
            noDataLL.setVisibility(View.GONE);
        } else {
            noDataLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        selectYmUserEvaluateListById(userId);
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
     * The userId parameter shadows the field, and every caller passes the field. page is sent as
     * an int together with BaseParams.intROWS.
     */
    private void selectYmUserEvaluateListById(String userId) {
        // Records the page asked for, so the reply decides replace or append by its own page even
        // if page changes before it arrives.
        final int requestedPage = page;
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectYmUserEvaluateListById(userId, page, BaseParams.intROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenEvaluate guWenEvaluate = new Gson().fromJson(response.body().getData() + "", GuWenEvaluate.class);
                        // A reply without data or rows leaves evaluateList and the adapter
                        // unchanged, but the empty-state check and the spinner reset below still
                        // run.
                        if (guWenEvaluate.getData() != null && guWenEvaluate.getData().getRows() != null) {
                            // Example: a refresh replies with page 1's rows and replaces the list,
                            // and a page-2 reply adds its rows after them.
                            if (requestedPage == 1) {
                                evaluateList = guWenEvaluate.getData().getRows();
                            } else {
                                evaluateList.addAll(guWenEvaluate.getData().getRows());
                            }

                            mAdapter.refresh(evaluateList);
                        }

                        if (evaluateList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(MyEvaluateActivity.this, e.getMessage());
                        // Steps back a failed later page so the next scroll requests it again.
                        // Example: page 2 fails, page returns to 1, and the next scroll asks for
                        // 2.
                        if (page > 1) {
                            page--;
                        }
                        // Stops the refresh spinner when a pull-to-refresh started this fetch.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
