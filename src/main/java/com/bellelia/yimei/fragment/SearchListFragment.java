/*
 * Shows paged user rows for one status and handles order actions on them. seekProduction asks for
 * the current page; an answer for page 1 replaces mList, a later page is appended to it, and the
 * adapter is refreshed with mList each time. The refund, cancel and payment-confirm calls, the
 * evaluation popup and a returning activity each remove a row from mList once the server or the
 * activity reports success. startProgressDialog and stopProgressDialog share one dialog field,
 * which is shown in onStart and dismissed when a search answer or failure arrives.
 */
package com.bellelia.yimei.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.SearchActivity;
import com.bellelia.yimei.adapter.SearchFragmentUserAdapter;
import com.bellelia.yimei.bean.SearchUserBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CustomProgressDialog;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists user rows for the given status. mList holds every page loaded so far. The order actions
 * below remove rows from it by index or by row.
 */
public class SearchListFragment extends Fragment {
    private NomalPopWindow pop;
    private RecyclerView mRecyclerView;
    private LinearLayout noDatall;
    View view;
    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * start after a stop builds a new dialog.
     */
    CustomProgressDialog progressDialog = null;

    /**
     * Sent with every search and given to the adapter; saved and restored across recreation
     * through the "status" bundle key.
     */
    int status = 1;
    private List<SearchUserBean.DataBean.RowsBean> mList = new ArrayList<>();
    Context mContext;
    /**
     * Page to request next; requests capture it as requestPage so each answer knows whether to
     * replace or append.
     */
    int page = 1;
    private LinearLayoutManager mLayoutManager;
    private SearchFragmentUserAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    int position;

    public SearchListFragment() {
    }

    /**
     * Keeps the given context and status; the no-argument constructor leaves status at 1 and takes
     * the context from onAttach.
     */
    public SearchListFragment(Context context, int status) {
        mContext = context;
        this.status = status;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context given to the constructor wins; otherwise the attach context is used for token
        // lookups and toasts.
        if (mContext == null)
            mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated through the no-argument constructor gets its saved status back
        // here; without a saved value the current status, 1 by default, stays.
        if (savedInstanceState != null)
            status = savedInstanceState.getInt("status", status);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", status);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_search_list, container, false);
        inintView();
        return view;
    }

    void inintView() {
        noDatall = view.findViewById(R.id.no_data_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the current mList; after a page-1 answer mList becomes a new list
        // object, which reaches the adapter only through refresh.
        mAdapter = new SearchFragmentUserAdapter(getContext(), status, mList, mLayoutManager);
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
                page++;
                seekProduction();
            }
        });
        // On first creation mList is empty, so the empty-state view shows until the first answer
        // arrives.
        if (mList.size() > 0)
            noDatall.setVisibility(View.GONE);
        else
            noDatall.setVisibility(View.VISIBLE);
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

        page = 1;
        // Only this trigger shows the dialog; answers to requests started by a swipe, a scroll or
        // a visibility change also call stopProgressDialog, which closes it if it is still open.
        startProgressDialog("");
        seekProduction();
    }

    private void seekProduction() {
        // Fixed at send time, so a later change to page does not alter how this answer is merged
        // or rolled back.
        final int requestPage = page;
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .seekProduction(status, SearchActivity.key, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), page, BaseParams.intROWS);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                SearchUserBean searchUserBean = new Gson().fromJson(response.body().getData() + "", SearchUserBean.class);
                // Page 1 replaces the list with the server's rows; for example, after pages 1 to 3
                // with 10 rows each, a refresh leaves only the 10 new rows.
                if (requestPage == 1)
                    mList = searchUserBean.getData().getRows();
                else
                    mList.addAll(searchUserBean.getData().getRows());
                mAdapter.refresh(mList);
                if (mList.size() > 0)
                    noDatall.setVisibility(View.GONE);
                else
                    noDatall.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                // Rolls back a failed load-more so the next scroll asks for the same page again:
                // if page 3 fails while page is still 3, page becomes 2. If a refresh has set page
                // to 1 in the meantime, the rollback is skipped.
                if (requestPage > 1 && page == requestPage)
                    page--;
                stopProgressDialog();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * post is the row's index in mList when the action starts; the row at that index is removed
     * only when the data's "code" field is "0".
     */
    private void myInsertYmUserRefund(final int post, String orderId, final String description) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .insertYmUserRefund(orderId, description, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject item = new JSONObject(response.body().getData() + "");
                    // Any other code leaves the list unchanged and shows no message; data without
                    // a "code" field throws JSONException, which is only printed.
                    if ((item.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "申请退款已提交");
                        mList.remove(post);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Same flow as the refund request: on code "0" the row at index post is removed and the
     * adapter is refreshed.
     */
    private void myCancelOrder(final int post, String orderId) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .cancelOrder(orderId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject item = new JSONObject(response.body().getData() + "");
                    if ((item.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "取消了申请退款");
                        mList.remove(post);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Confirms payment for orderNum; on code "0" the row at index post is removed, as in the two
     * actions above.
     */
    private void mySetOrderByOrderNum(final int post, String orderNum) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .setOrderByOrderNum(orderNum, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject item = new JSONObject(response.body().getData() + "");
                    if ((item.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "确认付款成功");
                        mList.remove(post);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * The row is taken at call time and its id is sent. On success it is removed as an object
     * rather than by index, so it is still the right row even if earlier rows were removed while
     * the request was pending.
     */
    private void insertYmUserEvaluate(final int post, String body, int rate,
                                      String userId, final String orderNum) {
        final SearchUserBean.DataBean.RowsBean row = mList.get(post);
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .insertYmUserEvaluate(row.getId() + "", body,
                        rate, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject item = new JSONObject(response.body().getData() + "");
                    if ((item.getString("code") + "").equals("0")) {
                        // Sends the order confirmation after a successful evaluation without
                        // waiting for its answer; the row is removed straight away.
                        confirmOrderByOrderNum(orderNum);
                        ToastUtil.ToastMsgShort(mContext, "评价成功");
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Sends the order confirmation and ignores both the answer and any failure.
     */
    private void confirmOrderByOrderNum(String orderNum) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .confirmOrderByOrderNum(orderNum, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 188 with RESULT_OK removes a row; the index comes back as text in
            // the "postion" extra, and Integer.parseInt throws NumberFormatException if that extra
            // is missing or not a number.
            if (requestCode == 188) {
                String postion = intent.getStringExtra("postion");
                mList.remove(Integer.parseInt(postion));
                mAdapter.refresh(mList);
            }
        }
    }

    /**
     * Opens the rating popup for the row at position; submitting sends the text and rating through
     * insertYmUserEvaluate with userId and orderNum.
     */
    public void showPopMenu(final int position, View view, final String userId, final String orderNum) {
        // Dims the activity to 0.6 alpha; the dismiss listener sets it back to 1.
        ActivityUtils.setBackgroundAlph(getActivity(), 0.6f);
        if (pop != null) {
            pop = null;
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View inflate = mLayoutInflater.inflate(R.layout.menu_evatluate_pop, null);
        final RatingBar ratingBar = inflate.findViewById(R.id.ratingBar);
        final EditText bodyEt = inflate.findViewById(R.id.body_et);
        int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        pop = new NomalPopWindow(inflate, mWidth, mHeight);
        pop.update();
        pop.setTouchable(true); // 设置popupwindow可点击
        pop.setFocusable(true); // 获取焦点
        pop.setOutsideTouchable(true); // 设置popupwindow外部可点击
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        inflate.setFocusableInTouchMode(true);
        // 设置popwindow的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        ratingBar.setClickable(true);
        ratingBar.setStar(0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        // An array holds the rating so the listener below can change it; it starts at 0, so
        // submitting without touching the stars sends 0.
        final int[] gradeNum = new int[1];
        gradeNum[0] = 0;
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // With full-star steps the float is a whole number, so the cast keeps it, for
                // example 4.0 becomes 4.
                gradeNum[0] = (int) RatingCount;
            }
        });
        inflate.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        inflate.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit is handled only when isFastClick2 returns true.
                if (ActivityUtils.isFastClick2()) {
                    // An empty body shows a prompt and keeps the popup open; nothing is sent.
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                        return;
                    }
                    insertYmUserEvaluate(position, bodyEt.getText().toString(), gradeNum[0], userId, orderNum);
                    pop.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtils.setBackgroundAlph(getActivity(), 1f);
            }
        });
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    protected void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            // The message is set only when the dialog is first created; later calls reuse the
            // existing dialog and ignore msg.
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }

    protected void stopProgressDialog() {
        // Calling stop with no dialog open does nothing, so the search callbacks can call it
        // whether or not a dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
