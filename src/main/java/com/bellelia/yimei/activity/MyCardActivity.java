/*
 * Shows the user's card list one page at a time from myBeautyCardList, sending the token stored
 * under "PERSONAL_TOKEN". initData loads the first page. Pull-to-refresh resets the page counter
 * to 1 and scroll-to-end advances it, and both then call selectCouponsUserByToken. Its callback
 * replaces the list for page 1 and appends otherwise. Replies are applied in arrival order, with
 * no check against later changes to the page counter. A failed later page moves the counter back
 * so it is requested again.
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
import com.bellelia.yimei.adapter.CardListAdapter;
import com.bellelia.yimei.bean.CardBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyCardActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CardListAdapter mAdapter;
    /**
     * Replaced by a page-1 reply and appended to by later pages; the adapter is refreshed with it
     * after each change.
     */
    private List<CardBean.DataBean.RowsBean> mList = new ArrayList<>();

    /**
     * Shared page counter; each request captures its value at send time in requestPage.
     */
    int page = 1;
    /**
     * Set by ButterKnife.bind(this) in loadContentView, while the other views are looked up with
     * findViewById in initView.
     */
    @BindView(R.id.no_data_ll)
    LinearLayout noDatall;

    @Override
    protected void loadContentView() {
        this.mContext = this;
        setContentView(R.layout.activity_card_list);
        initTitlebar("我的美人卡", R.mipmap.nav_btn_back, R.mipmap.youhui_h5, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The item callback has an empty body, so any index reported through it is ignored here.
        mAdapter = new CardListAdapter(this, "0", mLayoutManager, mList,new MyOnItemCallBackListener(){

            @Override
            public void onItemCallBack(int index) {
            }

        });

        mRecyclerView.setAdapter(mAdapter);

        // 刷新时，指示器旋转后变化的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next reply replace the whole list.
                page = 1;
                selectCouponsUserByToken();

            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number moves forward before the request, and the request keeps the
                // number it was sent with.
                page = page + 1 ;
                selectCouponsUserByToken();
            }
        });
    }

    @Override
    protected void initData() {

        // Loads the first page, since page starts at 1.
        selectCouponsUserByToken();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The help page opens only when ActivityUtils.isFastClick() returns true;
                // otherwise the click does nothing.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class)
                            .putExtra("url","https://help.example/help_center/meiren.html")
                            .putExtra("more",0)
                            .putExtra("title","说明"));
                }

                break;
            default:
                break;
        }
    }

    private void selectCouponsUserByToken() {

        final int requestPage = page;
        // The page number is sent as a string, and the token is read from SPUtils on every call,
        // so a token stored later is picked up by the next request.
        HttpUtils.getInstance().create(ApiService.class).myBeautyCardList("", "", requestPage + "", BaseParams.ROWS, SPUtils.get(MyCardActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                CardBean mBean = gson.fromJson(response.body().getData() + "",
                        CardBean.class);
                // requestPage is used here instead of page, so a reply is placed by the page it
                // asked for even if the counter has moved since.
                if (requestPage == 1) {
                    mList = mBean.getData().getRows();
                } else {
                    mList.addAll(mBean.getData().getRows());
                }
                mAdapter.refresh(mList);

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
                ToastUtil.ToastMsgShort(MyCardActivity.this, t.getMessage());
                // Trace: page 2 fails while page is still 2, so page returns to 1 and the next
                // scroll asks for page 2 again. A failed page 1 leaves the counter unchanged.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


}
