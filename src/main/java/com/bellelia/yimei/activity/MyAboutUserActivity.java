/*
 * Shows a paged list for one user, chosen by the "type" extra (1 to 4), with each type mapped to
 * its own API call and title. onStart, pull-to-refresh and scroll-to-end all set or advance the
 * shared page counter and then call the request method for the current type. Each request
 * remembers the page it sent. Its callback replaces the list for page 1 and appends for later
 * pages, drops a later page if the counter has since fallen below it, and moves the counter back
 * by one when a later page fails. After each response the empty-state view and the refresh spinner
 * are updated.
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
import com.bellelia.yimei.adapter.MyAboutUserAdapter;
import com.bellelia.yimei.bean.MyAboutUserBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyAboutUserActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MyAboutUserAdapter mAdapter;
    /**
     * Replaced outright by a page-1 response and appended to by later pages. It is handed to the
     * adapter again after every change.
     */
    private List<MyAboutUserBean.DataBean.RowsBean> mList1 = new ArrayList<>();
    private LinearLayout nodata;

    /**
     * Read from the intent in loadContentView and passed unchanged to every request;
     * getStringExtra gives null when the extra is absent.
     */
    String userId;
    /**
     * Shared page counter: 1 is the first page. Refresh and onStart reset it, scroll-to-end
     * advances it, and a failed later page moves it back.
     */
    int page = 1;
    /**
     * Chooses the title, the adapter mode and the request method. It defaults to 1 when the extra
     * is missing; any value outside 1 to 4 keeps the default title and sends no request.
     */
    private int type = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_about_user);
        // This title is overwritten just below for types 1 to 4, so it only shows for other type
        // values.
        initTitlebar("精选案例", R.mipmap.nav_btn_back, 0, "");
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            titleTxv.setText("关注列表");
        } else if (type == 2) {
            titleTxv.setText("粉丝列表");
        } else if (type == 3) {
            titleTxv.setText("获赞列表");
        } else if (type == 4) {
            titleTxv.setText("评论列表");
        }
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        nodata = findViewById(R.id.no_data_ll);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the type here and again with every refresh call.
        mAdapter = new MyAboutUserAdapter(this,mLayoutManager, mList1, type);
        mRecyclerView.setAdapter(mAdapter);

        // 刷新时，指示器旋转后变化的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback replace the list instead of appending, and
                // marks any later page still in flight as stale.
                page = 1;
                if (type == 1) {
                    getFocus(userId);
                } else if (type == 2) {
                    getFans(userId);
                } else if (type == 3) {
                    selectProductionByUserId(userId);
                } else if (type == 4) {
                    selectProductionCommentByUserId(userId);
                }
            }
        });
        // For example, at page 2 a scroll to the end sends page 3, and its rows are appended to
        // the current list.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number moves forward before the request is sent, and each request keeps
                // the value it sent.
                page = page + 1 ;
                if (type == 1) {
                    getFocus(userId);
                } else if (type == 2) {
                    getFans(userId);
                } else if (type == 3) {
                    selectProductionByUserId(userId);
                } else if (type == 4) {
                    selectProductionCommentByUserId(userId);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }
    /**
     * Runs on every onStart, so coming back to this screen reloads the list from the first page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        if (type == 1) {
            getFocus(userId);
        } else if (type == 2) {
            getFans(userId);
        } else if (type == 3) {
            selectProductionByUserId(userId);
        } else if (type == 4) {
            selectProductionCommentByUserId(userId);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; all other click ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Loads one page of the type 1 list with BaseParams.intROWS rows per page. The result is
     * written into mList1 and the adapter on success.
     */
    private void getFocus(String userId) {

        // The response handler checks the page that was sent. A later page whose response arrives
        // after a refresh went back to page 1 is dropped.
        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).getFocus(userId, page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is turned back into text with + "" and parsed again with Gson
                // into MyAboutUserBean.
                MyAboutUserBean mBean = gson.fromJson(response.body().getData() + "",
                        MyAboutUserBean.class);
                // Trace: page 3 is sent, then a refresh sets page to 1 before the reply arrives.
                // reqPage 3 is over 1 and page 1 is below 3, so the reply is dropped. A reply for
                // page 1 itself is never dropped.
                if (reqPage > 1 && page < reqPage) {
                    return;
                }
                // A page-1 reply replaces the list, so rows from before a refresh do not stay on
                // screen.
                if (reqPage == 1) {
                    mList1 = mBean.getData().getRows();
                } else {
                    mList1.addAll(mBean.getData().getRows());
                }
                mAdapter.refresh(mList1, type);

                // The empty-state view depends on the combined list, so it only appears when every
                // loaded page together has no rows.
                if (mList1.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }

                // Only stops the spinner if a pull-to-refresh started it; scroll loads and onStart
                // loads leave it alone.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the throwable's message is shown as a toast. The list stays as it
                // was, and a failed later page is requested again by the next load.
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this, t.getMessage());
                // Trace: page 4 fails while page is still 4, so page becomes 3 and the next scroll
                // sends 4 again. If a refresh has already set page to 1, the counter is left as it
                // is.
                if (reqPage > 1 && page == reqPage) {
                    page = reqPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }
    /**
     * Same flow as getFocus, for type 2, using the getFans call.
     */
    private void getFans(String userId) {

        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).getFans(userId, page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                MyAboutUserBean mBean = gson.fromJson(response.body().getData() + "",
                        MyAboutUserBean.class);
                if (reqPage > 1 && page < reqPage) {
                    return;
                }
                if (reqPage == 1) {
                    mList1 = mBean.getData().getRows();
                } else {
                    mList1.addAll(mBean.getData().getRows());
                }
                // The adapter is given both the list and the type, as in every other branch.
                mAdapter.refresh(mList1, type);

                if (mList1.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this, t.getMessage());
                if (reqPage > 1 && page == reqPage) {
                    page = reqPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Same flow as getFocus, for type 3, using selectProductionByUserId.
     */
    private void selectProductionByUserId(String userId) {

        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).selectProductionByUserId(userId, page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                MyAboutUserBean mBean = gson.fromJson(response.body().getData() + "",
                        MyAboutUserBean.class);
                if (reqPage > 1 && page < reqPage) {
                    return;
                }
                if (reqPage == 1) {
                    mList1 = mBean.getData().getRows();
                } else {
                    mList1.addAll(mBean.getData().getRows());
                }
                mAdapter.refresh(mList1, type);

                if (mList1.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this, t.getMessage());
                if (reqPage > 1 && page == reqPage) {
                    page = reqPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Same flow as getFocus, for type 4, using selectProductionCommentByUserId.
     */
    private void selectProductionCommentByUserId(String userId) {

        final int reqPage = page;
        HttpUtils.getInstance().create(ApiService.class).selectProductionCommentByUserId(userId, page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                MyAboutUserBean mBean = gson.fromJson(response.body().getData() + "",
                        MyAboutUserBean.class);
                if (reqPage > 1 && page < reqPage) {
                    return;
                }
                if (reqPage == 1) {
                    mList1 = mBean.getData().getRows();
                } else {
                    mList1.addAll(mBean.getData().getRows());
                }
                // Like the other three callbacks, this step is reached only when the reply was not
                // dropped as stale.
                mAdapter.refresh(mList1, type);

                if (mList1.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this, t.getMessage());
                if (reqPage > 1 && page == reqPage) {
                    page = reqPage - 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
