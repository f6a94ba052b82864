/*
 * Shows one search answer, users and works, in a pull-to-refresh list. Each fetch sends the
 * status, SearchActivity.key, the stored PERSONAL_TOKEN and the current page, parses the answer
 * into searchListBean and hands the whole bean to the adapter, so every answer replaces what was
 * shown. onStart, becoming visible, pull-to-refresh and scrolling to the end each start a fetch;
 * the first three reset page to 1, while the last raises it by one. After each answer the
 * empty-state view and the refresh spinner are updated.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.SearchActivity;
import com.bellelia.yimei.adapter.SearchFragmentAdapter;
import com.bellelia.yimei.bean.SearchListBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.listener.SearchFragmentListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.NomalPopWindow;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragment extends Fragment {
    private NomalPopWindow pop;
    private RecyclerView mRecyclerView;
    private LinearLayout noDatall;
    View view;
    /**
     * Sent as the first argument of every search request; it stays 1 unless the three-argument
     * constructor sets it.
     */
    int status = 1;
    Context mContext;
    /**
     * Page number sent with the next request; every trigger except load-more sets it back to 1
     * first.
     */
    int page = 1;
    private LinearLayoutManager mLayoutManager;
    private SearchFragmentAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Latest parsed answer; it is null until the first success, and hasResults treats null as no
     * results.
     */
    private SearchListBean searchListBean;
    SearchFragmentListener listener;
    int position;

    /**
     * Keeps the context used for the token lookup and toasts, the status sent with each search,
     * and the listener handed on to the adapter.
     */
    public SearchFragment(Context context, int status, SearchFragmentListener listener) {
        mContext = context;
        this.status = status;
        this.listener = listener;
    }

    /**
     * Leaves status at 1 and the context and listener unset.
     */
    public SearchFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_search, container, false);
        inintView();
        return view;
    }

    void inintView() {
        noDatall = view.findViewById(R.id.no_data_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with whatever searchListBean holds now, which is null before the
        // first answer; later answers reach it through refresh.
        mAdapter = new SearchFragmentAdapter(getContext(),searchListBean, mLayoutManager, listener);
        mRecyclerView.setAdapter(mAdapter);
        //设置下拉出现小圆圈的颜色，参数是颜色的资源id
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        //设置背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置手势下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                seekProduction();
            }
        });
        //设置上拉加载监听
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page, but the answer still replaces the whole bean instead of
                // adding to it.
                page++;
                seekProduction();
            }
        });
        // The empty-state view hides when either list has entries.
        if (hasResults())
            noDatall.setVisibility(View.GONE);
        else
            noDatall.setVisibility(View.VISIBLE);
    }

    /** True when the last search answer holds any user or any work. */
    private boolean hasResults() {
        return searchListBean != null && searchListBean.getData() != null && ((searchListBean.getData().getYmUserList() != null && !searchListBean.getData().getYmUserList().isEmpty()) || (searchListBean.getData().getYmProductionList() != null && !searchListBean.getData().getYmProductionList().isEmpty()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//相当于Fragment的onResume
            page = 1;
            seekProduction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Together with setUserVisibleHint, this can send two page-1 requests; whichever answer
        // arrives last is what stays on screen.
        page = 1;
        seekProduction();
    }

    private void seekProduction() {
        // The token is read with "" as the default and turned into text by the string
        // concatenation before it is sent.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .seekProduction(status, SearchActivity.key, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), page, BaseParams.intROWS);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data payload is turned into text and parsed by Gson; the new bean replaces
                // the old one before the adapter and the empty-state check read it.
                searchListBean = new Gson().fromJson(response.body().getData() + "", SearchListBean.class);
                mAdapter.refresh(searchListBean);
                if (hasResults())
                    noDatall.setVisibility(View.GONE);
                else
                    noDatall.setVisibility(View.VISIBLE);
                // Only a pull gesture leaves the spinner running, so it is stopped here, and
                // stopped again on failure.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed request shows the error message and keeps the bean and the page number
                // unchanged.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

}
