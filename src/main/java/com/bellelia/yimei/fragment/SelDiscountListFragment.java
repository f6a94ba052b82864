/*
 * Shows a paged list of the user's coupons for one status, counselor and order, fetched with the
 * saved personal token, and reports the chosen coupon to a MyDiscountOnClickListener. A load
 * starts in one of three ways: the tab becomes visible, the user pulls to refresh, or the user
 * scrolls to the end. Each one sets page and calls selectCouponsUserByToken. The response
 * callbacks share page and mList: they replace the list for page 1 and append for later pages. A
 * row tap passes that coupon's id and amount, while the "no coupon" row passes two empty strings
 * and closes the host activity.
 */
package com.bellelia.yimei.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.SelYouhuiListAdapter;
import com.bellelia.yimei.bean.YouhuiListBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyDiscountOnClickListener;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelDiscountListFragment extends Fragment  {


    View view;
    Context mContext;
    /**
     * Sent to the server and the adapter as text; 0 is the only value for which the "no coupon"
     * row is shown.
     */
    int status;
    String counselorid;

    /**
     * Id of the currently chosen coupon; empty means none chosen, which gives the "no coupon" row
     * its selected image.
     */
    String discountId = "";
    String orderId = "";

    private SwipeRefreshLayout refreshLayout;
    TextView noDataTv;
    LinearLayout noSelLL;
    ImageView noSelImg;
    private RecyclerView mRecyclerView;
    private SelYouhuiListAdapter mAdapter;
    private MyDiscountOnClickListener myDiscountOnClickListener;
    private List<YouhuiListBean.DataBean.RowsBean> mList=new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Page of the latest request, starting at 1; the callbacks may step it back so that a page
     * that returned nothing or failed is asked for again.
     */
    int page = 1;

    public SelDiscountListFragment(Context mContext, int status,String counselorid,String orderid,String discountId,
                                   MyDiscountOnClickListener myDiscountOnClickListener) {
        this.mContext = mContext;
        this.status = status;
        this.counselorid = counselorid;
        this.discountId = discountId;
        this.orderId = orderid;
        this.myDiscountOnClickListener = myDiscountOnClickListener;
    }

    public SelDiscountListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_discount_list, container, false);
        inintView();
        return view; }
    void inintView(){
        noDataTv = view.findViewById(R.id.no_data_tv);
        noSelLL = view.findViewById(R.id.no_sel_ll);
        noSelImg = view.findViewById(R.id.no_sel_img);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout =  view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the starting mList, status as text and the chosen id; the item callback
        // reads the mList field at tap time, so after a page-1 reload it indexes the newly
        // assigned list.
        mAdapter = new SelYouhuiListAdapter(mContext, status+"", discountId,mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                myDiscountOnClickListener.onClick(mList.get(position).getCouponsId()+"",mList.get(position).getAmount()+"");
            }
        });
        // Choosing no coupon reports two empty strings, marks this row selected and finishes the
        // host, which relies on mContext being an Activity.
        noSelLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不使用优惠券
                myDiscountOnClickListener.onClick("","");
                noSelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.youhui_sel_y));
                ((Activity)mContext).finish();
            }
        });
        if (discountId.equals("")) {
            noSelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.youhui_sel_y));
        } else {
            noSelImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.youhui_sel_n));
        }
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置下拉刷新的背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh restarts at page 1, so the success branch replaces mList instead of
        // appending.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectCouponsUserByToken();
            }
        });
        // Reaching the end asks for the next page; e.g. page 2 becomes 3 and the returned rows are
        // appended.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectCouponsUserByToken();
            }
        });



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见的
        if (isVisibleToUser) {
            page = 1;
            selectCouponsUserByToken();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 查询用户可用优惠券
     */
    private void selectCouponsUserByToken() {
        // Captures the page this request is for, because page may move through another refresh or
        // load before the callback runs.
        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class)
                .selectCouponsUserByToken(counselorid, orderId, status+"", page+"", BaseParams.ROWS, SPUtils.get(mContext,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The data payload is turned back into text and parsed as YouhuiListBean;
                        // its rows become either the new list or the part to append.
                        YouhuiListBean bean = new Gson().fromJson(response.body().getData()+"",YouhuiListBean.class);
                        if(reqPage==1) {
                            mList = bean.getData().getRows();
                        }else {
                            mList.addAll(bean.getData().getRows());
                            // An empty later page steps page back only if no other load changed it
                            // meanwhile: at page 4 with no rows, page returns to 3, so the next
                            // scroll asks for page 4 again.
                            if (bean.getData().getRows().isEmpty() && page == reqPage) {
                                page--;
                            }
                        }

                        mAdapter.refresh(mList);
                        // The "no coupon" row appears only for status 0 and only when there are
                        // coupons; an empty list shows the no-data text instead.
                        if (mList.size() > 0){
                            noDataTv.setVisibility(View.GONE);
                            if (status == 0){
                                noSelLL.setVisibility(View.VISIBLE);
                            }else {
                                noSelLL.setVisibility(View.GONE);
                            }

                        } else {
                            noDataTv.setVisibility(View.VISIBLE);
                            noSelLL.setVisibility(View.GONE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // A failure shows the error text and leaves the list as it was; a failed
                        // later page steps page back as an empty one does, so it is retried on the
                        // next scroll.
                        ToastUtil.ToastMsgShort(mContext,e.getMessage());
                        if (reqPage > 1 && page == reqPage) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


}
