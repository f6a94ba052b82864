/*
 * Shows a paged list of followed-production rows fetched from the API in a RecyclerView.
 * Pull-to-refresh reloads page 1, and scrolling to the end appends the next page. The page field
 * is shared by both listeners and the response callback. The listeners change it before each
 * request, and the callback uses it to choose between replacing mList and appending to it. It
 * rolls page back when a later page returns no rows or a request fails. The empty-state layout is
 * shown whenever the list ends up empty.
 */
package com.bellelia.yimei.fragment;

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
import com.bellelia.yimei.adapter.NineGridTest2Adapter;
import com.bellelia.yimei.bean.GuanZhuBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GZFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NineGridTest2Adapter mAdapter;
    //定义一个记录数据的集合
    private List<GuanZhuBean.DataBean.RowsBean> mList = new ArrayList<GuanZhuBean.DataBean.RowsBean>();
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout noDatall;

    /**
     * 1-based number of the page most recently requested.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gz, container, false);

        initListData();
        initView(view);

        return view;
    }

    private void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        noDatall = (LinearLayout) view.findViewById(R.id.no_data_ll);
        //设置显示方式
        mLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(mLayoutManager);
        //创建适配器
        mAdapter = new NineGridTest2Adapter(getActivity(), getActivity());

        //设置数据
        mAdapter.setList(mList);

        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reset before the request so the callback replaces the list instead of appending.
                page = 1;

                getAttentionProduction();
            }
        });


        //滑动事件加载更多数据
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; the callback undoes this if the page turns out
                // empty or fails.
                page++;
                getAttentionProduction();

            }
        });

        getAttentionProduction();

    }

    //加载数据
    private void initListData() {

    }

    //获取关注数据
    private void getAttentionProduction() {
        // Sends the page as a string, the row count from BaseParams.ROWS and the stored token, or
        // an empty string if none is saved.
        HttpUtils.getInstance().create(ApiService.class).getAttentionProduction(page + "", BaseParams.ROWS, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The data field is turned into a string first, then parsed into the bean with
                // Gson.
                GuanZhuBean guanZhuBean = new Gson().fromJson("" + response.body().getData(), GuanZhuBean.class);

                if (page == 1) {

                    List<GuanZhuBean.DataBean.RowsBean> rows = guanZhuBean.getData().getRows();
                    // A null rows value becomes an empty list so the size check below still works.
                    mList = rows != null ? rows : new ArrayList<GuanZhuBean.DataBean.RowsBean>();
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                } else {

                    if (guanZhuBean.getData().getRows() != null&&guanZhuBean.getData().getRows().size()>0) {

                        mList.addAll(guanZhuBean.getData().getRows());
                        mAdapter.setList(mList);
                        mAdapter.notifyDataSetChanged();
                    } else {

                        // Example: if page 3 comes back empty, page returns to 2, so the next
                        // scroll asks for page 3 again.
                        page--;
                    }
                }
                // Checked after both branches, so the empty view reflects the list after any
                // replacement or append.
                if (mList.size() <= 0) {

                    noDatall.setVisibility(View.VISIBLE);

                } else {

                    noDatall.setVisibility(View.GONE);

                }

                // Ends the pull-to-refresh spinner whether this load came from a refresh or from
                // scrolling.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

                // The empty view is shown on a failed first page even if older rows are still in
                // the list.
                noDatall.setVisibility(page == 1 || mList.size() <= 0 ? View.VISIBLE : View.GONE);

                if (page == 1) {

                    // A failed page-1 load drops the rows shown before it.
                    mList.clear();
                    mAdapter.setList(mList);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Rolled back so the next load-more retries the same page; e.g. a failed page 2
                // leaves page at 1.
                page--;
            }
        });
    }
}
