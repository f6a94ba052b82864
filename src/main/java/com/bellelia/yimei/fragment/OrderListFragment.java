/*
 * Shows the user's orders of one status in a RecyclerView, loading them page by page from
 * ApiService with the PERSONAL_TOKEN stored in SPUtils. Page 1 is fetched on start, when the page
 * becomes visible and on pull-to-refresh; scrolling to the end fetches the next page and appends
 * it. Row buttons reported through OrderListener open a payment screen, request a refund, cancel,
 * confirm payment or open a rating popup. When the server answers code "0" for an action, or a
 * payment screen returns RESULT_OK, the row at the reported position is removed from mList and the
 * adapter is refreshed.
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
import com.bellelia.yimei.activity.ConfirmationOfCardActivity;
import com.bellelia.yimei.activity.ConfirmationOfFuJiaActivity;
import com.bellelia.yimei.activity.ConfirmationOfOrderActivity;
import com.bellelia.yimei.adapter.OrderListAdapter;
import com.bellelia.yimei.bean.OrderListBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.listener.OrderListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.view.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 订单列表
 */
public class OrderListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows currently shown; a page-1 response replaces this list and later pages append to it.
     * Positions passed from the adapter index into this list.
     */
    private List<OrderListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    View view;
    private LinearLayout noDatall;
    Context mContext;
    private NomalPopWindow pop;
    /**
     * 1-based page number sent with each request; it is reset to 1 before every reload and
     * incremented before a load-more.
     */
    int page = 1;

    /**
     * status is sent to the server as the order filter; mContext supplies the token lookup and the
     * toast context for every request.
     */
    public OrderListFragment(Context context, int status) {
        this.mContext = context;
        this.status = status;
    }

    public OrderListFragment() {
    }

    int status;
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the view is returned to the framework, which attaches it.
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        inintView();
        return view;
    }

    void inintView() {
        noDatall = (LinearLayout) view.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());//默认垂直布局
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OrderListAdapter(getContext(), mList, mLayoutManager, new OrderListener() {
            @Override
            public void pay(int position, String orderNum, String cardId) {
                // Type 1 passes the position as a String extra under request code 100, and type 2
                // passes it as an int under 101; onActivityResult reads each back with the
                // matching getter, so the two must stay in step. Any other type starts
                // ConfirmationOfFuJiaActivity without a result, so its row is not removed here.
                if (mList.get(position).getType() == 1) {
                    startActivityForResult(new Intent().putExtra("orderNum", orderNum).putExtra("postion", "" + position).setClass(getActivity(), ConfirmationOfOrderActivity.class), 100);
                } else if (mList.get(position).getType() == 2) {//手术卡
                    startActivityForResult(new Intent().putExtra("cardNum", orderNum).putExtra("postion", position).setClass(getActivity(), ConfirmationOfCardActivity.class), 101);
                } else {
                    startActivity(new Intent().putExtra("cardNum", orderNum).putExtra("postion", position).setClass(getActivity(), ConfirmationOfFuJiaActivity.class));
                }
            }

            @Override
            public void insertYmUserRefund(int position, String orderNum, String reason) {
                myInsertYmUserRefund(position, orderNum, reason);
            }

            @Override
            public void cancelOrder(int position, String orderNum) {
                myCancelOrder(position, orderNum);
            }

            @Override
            public void setOrderByOrderNum(int position, String orderNum) {
                mySetOrderByOrderNum(position, orderNum);
            }

            @Override
            public void evaluate(int position, String Id, String orderNum) {
                // The rating popup opens only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()){
                    showPopMenu(position, refreshLayout, Id, orderNum);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace mList rather than append to it.
                page = 1;
                findOrderListUserByStatus();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and onFailure steps it back if the load
                // fails.
                page++;
                findOrderListUserByStatus();
            }
        });

        // mList is a field, so a recreated view may already have rows to show.
        if (mList.size() > 0) {
            noDatall.setVisibility(View.GONE);
        } else {
            noDatall.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, page 1 is reloaded. Together with onStart this can
        // send two page-1 requests, and whichever response arrives last sets the list.
        if (isVisibleToUser) {
            page = 1;
            findOrderListUserByStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        findOrderListUserByStatus();
    }

    private void findOrderListUserByStatus() {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        // requestPage freezes the page this request asked for, since page can change before the
        // callback runs. Example: a load-more for page 3 fails while page is still 3, so page goes
        // back to 2 and the next scroll asks for 3 again. If a refresh set page to 1 in the
        // meantime, nothing is rolled back.
        final int requestPage = page;
        apiService.findOrderListUserByStatus(status, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // getData() is turned into text by string concatenation and then parsed as an
                // OrderListBean.
                OrderListBean orderListBean = new Gson().fromJson(response.body().getData() + "", OrderListBean.class);
                if (requestPage == 1) {
                    // The response's list becomes mList itself, so refresh must hand the new
                    // reference to the adapter.
                    mList = orderListBean.getData().getRows();
                } else {
                    mList.addAll(orderListBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDatall.setVisibility(View.GONE);
                } else {
                    noDatall.setVisibility(View.VISIBLE);
                }
                // Stops the spinner whether or not the load came from a swipe.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                if (requestPage > 1 && page == requestPage) page--;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requests a refund for orderNum with the user's reason. Success is read from the "code" field
     * inside the response data: "0" removes the row at position and refreshes. Any other code
     * leaves the list as it is, and data that is not JSON with a code is only logged.
     */
    private void myInsertYmUserRefund(final int position, String orderNum, String reason) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.insertYmUserRefund(orderNum, reason, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String code = object.getString("code") + "";
                    if (code.equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "申请退款已提交");
                        mList.remove(position);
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
     * Cancels orderNum using the same "code" equals "0" check as the refund request; on success
     * the row at position is removed.
     */
    private void myCancelOrder(int position, String orderNum) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.cancelOrder(orderNum, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String code = object.getString("code") + "";
                    if (code.equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "取消了申请退款");
                        mList.remove(position);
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
     * Confirms payment for orderNum; a "0" code removes the row at position, and any other answer
     * changes nothing.
     */
    private void mySetOrderByOrderNum(int position, String orderNum) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.setOrderByOrderNum(orderNum, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String code = object.getString("code") + "";
                    if (code.equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "确认付款成功");
                        mList.remove(position);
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
     * Posts a rating for the row at position, sending that row's id together with the text, the
     * whole-star grade and cardId. On a "0" code it also fires confirmOrderByOrderNum for
     * orderNum, then removes the row.
     */
    private void insertYmUserEvaluate(final int position, String body, int grade, String cardId, final String orderNum) {
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.insertYmUserEvaluate(mList.get(position).getId() + "", body, grade, cardId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String code = object.getString("code") + "";
                    if (code.equals("0")) {
                        confirmOrderByOrderNum(orderNum);
                        ToastUtil.ToastMsgShort(mContext, "评价成功");
                        mList.remove(position);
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

    //确认收获
    private void confirmOrderByOrderNum(String orderNum) {
        // Both callbacks are empty, so the evaluation flow neither waits for nor reports this
        // call's outcome.
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.confirmOrderByOrderNum(orderNum, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK removes a row; a cancelled payment screen leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100://付款
                    // Code 100 sent the position as a String, so it is parsed back here; parseInt
                    // throws if the extra is missing.
                    String removePosition = data.getStringExtra("postion");
                    mList.remove(Integer.parseInt(removePosition));
                    mAdapter.refresh(mList);
                    break;
                case 101://购买手术卡
                    // Code 101 sent an int; a missing extra yields 0, which removes the first row.
                    int intPosition = data.getIntExtra("postion", 0);
                    mList.remove(intPosition);
                    mAdapter.refresh(mList);
                    break;
            }
        }
    }

    /**
     * 弹出菜单
     */
    public void showPopMenu(final int position, View view, String cardId, final String orderNum) {
        // Dims the activity to 0.6 alpha while the rating popup is shown. The dismiss listener
        // sets it back to 1.0 however the popup closes.
        ActivityUtils.setBackgroundAlph(getActivity(), 0.6f);
        if (pop != null) {
            pop = null;
        }
        View inflate = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_evatluate_pop, null);
        final RatingBar ratingBar = inflate.findViewById(R.id.ratingBar);
        final EditText bodyEt = inflate.findViewById(R.id.body_et);

        // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        pop = new NomalPopWindow(inflate, -1, -2);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        inflate.setFocusableInTouchMode(true);
        // A background drawable is set so that, with setOutsideTouchable, touches outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        ratingBar.setClickable(true);
        ratingBar.setStar(0);
        ratingBar.setStepSize(RatingBar.StepSize.Full);

        // A one-element array lets the listener below write the grade. It stays 0 if the user
        // never touches the bar, and a rating of 4.0 is stored as 4.
        final int[] gradeNum = {0};
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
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
                // Submits only when ActivityUtils.isFastClick2() returns true. Empty text shows a
                // prompt and keeps the popup open; otherwise the evaluation is sent and the popup
                // closes before the response arrives.
                if (ActivityUtils.isFastClick2()){
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                    } else {
                        insertYmUserEvaluate(position, bodyEt.getText().toString(), gradeNum[0], cardId, orderNum);
                        pop.dismiss();
                    }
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
                ActivityUtils.setBackgroundAlph(getActivity(), 1.0f);
            }
        });
        // The anchor is refreshLayout, passed in from evaluate, and the popup sits on the bottom
        // edge.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
