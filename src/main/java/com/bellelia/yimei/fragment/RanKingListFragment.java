/*
 * Shows a paged ranking list from ApiService, and repeats the first three rows of the first page
 * in a list header with avatars, counts and follow buttons. Every load goes through
 * getProductionBoastTop. Loads are started by onStart, by the fragment becoming visible, by a pull
 * to refresh, by the three type tabs and by scrolling to the end. The shared page and rankingType
 * fields decide what each load asks for. A first-page reply replaces mList and rebuilds the
 * header, a later page appends to mList, and the adapter is refreshed with mList every time.
 * followAdd and cancel change one header row's follow state on the server and then in its bean and
 * button.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WebActivity;
import com.bellelia.yimei.adapter.RankingListAdapter;
import com.bellelia.yimei.bean.RankingBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment showing one ranking list. The list is chosen by the status given to the constructor and
 * by the rankingType picked in the header tabs.
 */
public class RanKingListFragment extends Fragment {

    /**
     * List of ranking rows. The header view head is removed and added again on each first-page
     * reply, so it appears only once.
     */
    private ListView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows handed to the adapter. A first-page reply replaces this reference with the parsed rows,
     * so code must read the field each time instead of keeping an old reference. The header click
     * handlers index into it at click time.
     */
    private List<RankingBean.DataBean.RowsBean> mList = new ArrayList<>();
    private RankingListAdapter mAdapter;

    //headView
    View head;
    TextView rankSm, rankSelection1, rankSelection2, rankSelection3;
    LinearLayout rankLL1, rankLL2, rankLL3;
    CircleImageView avatar1, avatar2, avatar3;
    /**
     * Header slot n (1 to 3) shows row n-1 of mList: avatar, nickname, boast count and a follow
     * button gz. The button reads 已关注 when the row's follow status is "1" and 关注 otherwise.
     */
    TextView name1, name2, name3, number1, number2, number3, gz1, gz2, gz3;

    View view;
    /**
     * 刷新布局
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * page is the 1-based page sent to the server and is reset to 1 before every fresh load.
     * rankingType is set to 1, 2 or 3 by the header tabs and starts at 2. status is only set by
     * the two-argument constructor and goes into every ranking request; a value of 3 makes onStart
     * show the dialog.
     */
    int page = 1, rankingType = 2, status;
    /**
     * Made on demand by startProgressDialog and set back to null by stopProgressDialog, so each
     * show after a dismiss builds a new dialog.
     */
    CustomProgressDialog progressDialog = null;
    private LinearLayout noDatall;
    /**
     * Used for the dialog, toasts, reading the stored token and starting activities.
     */
    Context mContext;

    /**
     * This constructor leaves mContext null and status at 0. The two-argument constructor sets
     * both; RankingListActivity drops the pages that a recreation restores through this one.
     */
    public RanKingListFragment() {
    }

    /**
     * Stores the context and the status that every ranking request sends.
     */
    public RanKingListFragment(Context mContext, int status) {

        this.mContext = mContext;
        this.status = status;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        // Reset on each view creation, so a new view loads type 2 whatever tab was picked before.
        rankingType = 2;
        inintView();
        return view;
    }


    /**
     * Looks up the list views, builds the header view once per view creation and wires every
     * trigger that reloads data. The header is only inflated here; it is attached to the list in
     * the first-page reply.
     */
    void inintView() {

        noDatall = view.findViewById(R.id.no_data_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new RankingListAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);
        // Inflated without a parent so it can be added to the list as a header view later.
        head = LayoutInflater.from(getActivity()).inflate(R.layout.header_rank, null);
        rankSm = head.findViewById(R.id.rank_sm);
        rankSelection1 = head.findViewById(R.id.rank_selection1);
        rankSelection2 = head.findViewById(R.id.rank_selection2);
        rankSelection3 = head.findViewById(R.id.rank_selection3);
        rankLL1 = head.findViewById(R.id.rankLL1);
        rankLL2 = head.findViewById(R.id.rankLL2);
        rankLL3 = head.findViewById(R.id.rankLL3);

        avatar1 = head.findViewById(R.id.avatar1);
        avatar2 = head.findViewById(R.id.avatar2);
        avatar3 = head.findViewById(R.id.avatar3);

        name1 = head.findViewById(R.id.name1);
        name2 = head.findViewById(R.id.name2);
        name3 = head.findViewById(R.id.name3);

        number1 = head.findViewById(R.id.number1);
        number2 = head.findViewById(R.id.number2);
        number3 = head.findViewById(R.id.number3);

        gz1 = head.findViewById(R.id.gz1);
        gz2 = head.findViewById(R.id.gz2);
        gz3 = head.findViewById(R.id.gz3);

        // Opens the ranking help page in WebActivity, but only when ActivityUtils.isFastClick
        // returns true.
        rankSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class)
                            .putExtra("url", "https://help.example/help_center/ranking.html")
                            .putExtra("more", 0)
                            .putExtra("title", "说明")
                    );
                }
            }
        });
        // Each tab shows the dialog, sets its ranking type, restarts from page 1 and swaps the
        // three tab backgrounds to mark the tapped tab as selected. Either callback of the load
        // dismisses the dialog.
        rankSelection1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgressDialog("");
                rankingType = 1;
                page = 1;
                getProductionBoastTop(rankingType);
                rankSelection1.setBackgroundResource(R.mipmap.rank_selection_ly);
                rankSelection2.setBackgroundResource(R.mipmap.rank_selection_cn);
                rankSelection3.setBackgroundResource(R.mipmap.rank_selection_rn);
            }
        });
        rankSelection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgressDialog("");
                rankingType = 2;
                page = 1;
                getProductionBoastTop(rankingType);
                rankSelection1.setBackgroundResource(R.mipmap.rank_selection_ln);
                rankSelection2.setBackgroundResource(R.mipmap.rank_selection_ly);
                rankSelection3.setBackgroundResource(R.mipmap.rank_selection_rn);
            }
        });
        rankSelection3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProgressDialog("");
                rankingType = 3;
                page = 1;
                getProductionBoastTop(rankingType);
                rankSelection1.setBackgroundResource(R.mipmap.rank_selection_ln);
                rankSelection2.setBackgroundResource(R.mipmap.rank_selection_ln);
                rankSelection3.setBackgroundResource(R.mipmap.rank_selection_ry);
            }
        });


        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);// 刷新小图标颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);// 刷新背景颜色
        // A pull to refresh reloads page 1 of the current type. Both load callbacks stop the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getProductionBoastTop(rankingType);
            }
        });

        // Asks for the next page once scrolling stops with the last position visible. getCount
        // includes the header view: with a header and 10 rows the count is 11, so position 10 must
        // be visible. page is raised before the request is sent.
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    page++;
                    getProductionBoastTop(rankingType);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    /**
     * Reloads page 1 of the current type each time the fragment is reported visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            getProductionBoastTop(rankingType);
        }
    }

    /**
     * Every start reloads page 1. Only status 3 shows the dialog for this load; other statuses
     * load without one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (status == 3) {
            startProgressDialog("");
        }
        page = 1;
        getProductionBoastTop(rankingType);
    }


    /**
     * Fetches one page of the given ranking type for the current status and page, with
     * BaseParams.intROWS rows per page and the stored token turned into text. The parameter
     * shadows the field, and every caller passes the field's value.
     */
    private void getProductionBoastTop(int rankingType) {
        // Captured now because page can change before the reply arrives, for example when a scroll
        // raises it or a refresh resets it. The reply is handled by the page it asked for.
        final int requestPage = page;
        HttpUtils.getInstance().create(ApiService.class)
                .getProductionBoastTop(status, page, BaseParams.intROWS, rankingType, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Dismisses whatever dialog is showing, even if this load did not open it.
                        // stopProgressDialog does nothing when there is no dialog.
                        stopProgressDialog();
                        // The data field is turned into text and parsed again into RankingBean.
                        // Gson gives null for the text null, and the checks below cover a missing
                        // bean, data or rows.
                        RankingBean rankingBean = new Gson().fromJson("" + response.body().getData(),
                                RankingBean.class);
                        // The page this request asked for decides: page 1 replaces the list, and
                        // later pages append to it.
                        if (requestPage == 1) {
                            if (rankingBean != null && rankingBean.getData() != null && rankingBean.getData().getRows() != null) {
                                mList = rankingBean.getData().getRows();
                            } else {
                                // With no rows on page 1, the existing list is emptied. The header
                                // then hides all three slots and the empty view shows.
                                mList.clear();
                            }
                        } else {
                            if (rankingBean != null && rankingBean.getData() != null && rankingBean.getData().getRows() != null) {
                                // A later page with no rows adds nothing, and page stays raised.
                                mList.addAll(rankingBean.getData().getRows());
                            }
                        }
                        if (requestPage == 1) {
                            // Removed first so the add at the end leaves exactly one header.
                            // Example: on a second first-page load, the header from the first load
                            // is removed and then added back once.
                            mRecyclerView.removeHeaderView(head);
                            // Looks up the same three buttons again from head, which is the view
                            // inflated in inintView.
                            gz1 = head.findViewById(R.id.gz1);
                            gz2 = head.findViewById(R.id.gz2);
                            gz3 = head.findViewById(R.id.gz3);
                            // Slots without a row are made INVISIBLE, which keeps their space in
                            // the layout. Example: with 2 rows, slots 1 and 2 are filled and slot
                            // 3 is hidden.
                            if (mList.size() == 0) {
                                rankLL1.setVisibility(View.INVISIBLE);
                                rankLL2.setVisibility(View.INVISIBLE);
                                rankLL3.setVisibility(View.INVISIBLE);
                            } else if (mList.size() == 1) {
                                rankLL1.setVisibility(View.VISIBLE);
                                rankLL2.setVisibility(View.INVISIBLE);
                                rankLL3.setVisibility(View.INVISIBLE);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(0).getAvatar(), avatar1);
                                name1.setText(mList.get(0).getNickname());
                                number1.setText(mList.get(0).getBoastNum() + "");

                                if (mList.get(0).getIsFollowStatus().equals("1")) {
                                    gz1.setText("已关注");
                                } else {
                                    gz1.setText("关注");
                                }
                            } else if (mList.size() == 2) {
                                rankLL1.setVisibility(View.VISIBLE);
                                rankLL2.setVisibility(View.VISIBLE);
                                rankLL3.setVisibility(View.INVISIBLE);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(0).getAvatar(), avatar1);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(1).getAvatar(), avatar2);
                                name1.setText(mList.get(0).getNickname());
                                name2.setText(mList.get(1).getNickname());
                                number1.setText(mList.get(0).getBoastNum() + "");
                                number2.setText(mList.get(1).getBoastNum() + "");

                                if (mList.get(0).getIsFollowStatus().equals("1")) {
                                    gz1.setText("已关注");
                                } else {
                                    gz1.setText("关注");
                                }
                                if (mList.get(1).getIsFollowStatus().equals("1")) {
                                    gz2.setText("已关注");
                                } else {
                                    gz2.setText("关注");
                                }
                            } else if (mList.size() >= 3) {
                                rankLL1.setVisibility(View.VISIBLE);
                                rankLL2.setVisibility(View.VISIBLE);
                                rankLL3.setVisibility(View.VISIBLE);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(0).getAvatar(), avatar1);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(1).getAvatar(), avatar2);
                                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), mList.get(2).getAvatar(), avatar3);
                                name1.setText(mList.get(0).getNickname());
                                name2.setText(mList.get(1).getNickname());
                                name3.setText(mList.get(2).getNickname());
                                number1.setText(mList.get(0).getBoastNum() + "");
                                number2.setText(mList.get(1).getBoastNum() + "");
                                number3.setText(mList.get(2).getBoastNum() + "");

                                if (mList.get(0).getIsFollowStatus().equals("1")) {
                                    gz1.setText("已关注");
                                } else {
                                    gz1.setText("关注");
                                }
                                if (mList.get(1).getIsFollowStatus().equals("1")) {
                                    gz2.setText("已关注");
                                } else {
                                    gz2.setText("关注");
                                }
                                if (mList.get(2).getIsFollowStatus().equals("1")) {
                                    gz3.setText("已关注");
                                } else {
                                    gz3.setText("关注");
                                }
                            }
                            // Avatar listeners read mList at click time. Each opens the detail
                            // page for whatever row currently sits at its index and passes that
                            // row's user id as text.
                            avatar1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        mContext.startActivity(new Intent()
                                                .putExtra("userId", "" + mList.get(0).getTotoUserId())
                                                .setClass(mContext, UserDetailActivity.class));
                                    }
                                }
                            });
                            avatar2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        mContext.startActivity(new Intent()
                                                .putExtra("userId", "" + mList.get(1).getTotoUserId())
                                                .setClass(mContext, UserDetailActivity.class));
                                    }
                                }
                            });
                            avatar3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        mContext.startActivity(new Intent()
                                                .putExtra("userId", "" + mList.get(2).getTotoUserId())
                                                .setClass(mContext, UserDetailActivity.class));
                                    }
                                }
                            });

                            // Follow buttons flip the state: a row whose status is "1" is
                            // unfollowed through cancel, and any other row is followed through
                            // followAdd. Each passes its own button and bean, so the reply updates
                            // only that slot.
                            gz1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (mList.get(0).getIsFollowStatus().equals("1")) {
                                            cancel(gz1, mList.get(0), "" + mList.get(0).getTotoUserId());
                                        } else {
                                            followAdd(gz1, mList.get(0), "" + mList.get(0).getTotoUserId());
                                        }
                                    }
                                }
                            });
                            gz2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (mList.get(1).getIsFollowStatus().equals("1")) {
                                            cancel(gz2, mList.get(1), "" + mList.get(1).getTotoUserId());
                                        } else {
                                            followAdd(gz2, mList.get(1), "" + mList.get(1).getTotoUserId());
                                        }
                                    }
                                }
                            });
                            gz3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (mList.get(2).getIsFollowStatus().equals("1")) {
                                            cancel(gz3, mList.get(2), "" + mList.get(2).getTotoUserId());
                                        } else {
                                            followAdd(gz3, mList.get(2), "" + mList.get(2).getTotoUserId());
                                        }
                                    }
                                }
                            });
                            // Added back after the slots are filled. This runs only for page 1, so
                            // later pages leave the header as it is.
                            mRecyclerView.addHeaderView(head);
                        }
                        // Passes the current mList reference, which matters because a page-1 reply
                        // replaced it.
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
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        stopProgressDialog();
                        // A failure leaves the list and header as they were and shows the error
                        // message. A failed later page is asked for again by the next load.
                        ToastUtil.ToastMsgShort(mContext, e.getMessage());
                        // The guard skips page 1 and any case where another load has already moved
                        // page. Example: a scroll raises page from 2 to 3 and page 3 fails, so
                        // page returns to 2 and the next scroll asks for 3 again. If a refresh set
                        // page to 1 in between, it is left alone.
                        if (requestPage > 1 && page == requestPage) page--;
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 显示进度条
     */
    protected void startProgressDialog(String msg) {
        // The message is applied only when the dialog is made. A second call before a stop shows
        // the existing dialog with its old message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext);
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }

    /**
     * dismiss进度条
     */
    protected void stopProgressDialog() {
        // Nulling the field makes the next start build a new dialog from mContext.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Follows toUserId on the server. The bean's status and the button text change only on
     * success, so after a failure both still show the row as not followed.
     */
    private void followAdd(TextView gz, RankingBean.DataBean.RowsBean bean, String toUserId) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class)
                .followAdd(toUserId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), "1")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        bean.setIsFollowStatus("1");
                        gz.setText("已关注");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        stopProgressDialog();
                    }
                });
    }

    /**
     * Unfollows toUserId. On success the bean's status becomes "2", which the header handlers
     * treat as not followed because only "1" means followed.
     */
    private void cancel(TextView gz, RankingBean.DataBean.RowsBean bean, String toUserId) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class)
                .cancel(toUserId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        bean.setIsFollowStatus("2");
                        gz.setText("关注");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        stopProgressDialog();
                    }
                });
    }


}
