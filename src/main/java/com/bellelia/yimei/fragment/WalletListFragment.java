/*
 * Shows a paged list of wallet records for one status, fetched with the saved personal token
 * through queryUserDetailsWallet and drawn by WalletListAdapter. A load starts when the view is
 * built, when the tab becomes visible, on pull-to-refresh and on scrolling to the end; each one
 * sets page and calls findOrderListByStatus. A response for page 1 replaces mList and a later page
 * is appended, and the empty-state layout is shown whenever the list is empty.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bellelia.yimei.adapter.WalletListAdapter;
import com.bellelia.yimei.bean.WithdrawalListBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.NomalPopWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WalletListFragment extends Fragment  {


    View view;
    Context mContext;
    /**
     * Passed to the request as text and to the adapter as given.
     */
    int status;

    private SwipeRefreshLayout refreshLayout;
    private NomalPopWindow pop;
    int position;
    private LinearLayout noDatall;
    private RecyclerView mRecyclerView;
    private WalletListAdapter mAdapter;
    private List<WithdrawalListBean.DataBean.RowsBean> mList=new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Page of the latest request, starting at 1; the failure path may step it back, while an empty
     * later page leaves it advanced.
     */
    int page = 1;

    /**
     * Sets the context used for the token lookup, plus the status filter; the empty constructor
     * leaves both at their defaults.
     */
    public WalletListFragment(Context mContext, int status) {
        this.mContext = mContext;
        this.status = status;
    }

    public WalletListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        inintView();
        return view; }
    void inintView(){
        noDatall = view.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout =  view.findViewById(R.id.swiperefreshlayout);
        // The layout manager and adapter use the host activity and getContext rather than
        // mContext; the adapter keeps the starting mList until refresh hands it the current one.
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new WalletListAdapter(getContext(), mList,mLayoutManager,status);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置下拉刷新的背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                findOrderListByStatus();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                findOrderListByStatus();
            }
        });
        // On first creation mList is still empty here, so the empty-state layout stays visible
        // until a response arrives.
        if (mList.size() > 0) {
            noDatall.setVisibility(View.GONE);
        } else {
            noDatall.setVisibility(View.VISIBLE);
        }


        // Loads the first page as soon as the view is built; the visibility hint below can start
        // another page-1 load for the same tab.
        findOrderListByStatus();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见的
        if (isVisibleToUser) {
            // Each time the tab becomes visible, the list restarts at page 1 and is replaced by
            // the response.
            page = 1;
            findOrderListByStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    private void findOrderListByStatus() {
        // Remembers which page this request is for, since page may move before the callback runs.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class)
                .queryUserDetailsWallet( page,BaseParams.intROWS,SPUtils.get(mContext,"PERSONAL_TOKEN","")+"",status + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        WithdrawalListBean bean = new Gson().fromJson(response.body().getData()+"",WithdrawalListBean.class);
                        // Page 1 replaces mList with the parsed rows and a later page appends
                        // them; e.g. 10 rows shown plus a page of 10 gives 20. An empty later page
                        // adds nothing and page stays advanced.
                        if(requestPage==1) {
                            mList = bean.getData().getRows();
                        }else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                        // The empty-state layout shows only when no rows remain after the update.
                        if (mList.size() > 0)
                            noDatall.setVisibility(View.GONE);
                        else
                            noDatall.setVisibility(View.VISIBLE);
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // A failure shows no message and leaves the list unchanged. It stops the
                        // spinner, and a failed later page is asked for again by the next load.
                        if (requestPage > 1 && page == requestPage) page--;
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


}
