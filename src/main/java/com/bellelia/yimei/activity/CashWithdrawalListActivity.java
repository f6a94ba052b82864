/*
 * Shows the withdrawal history as a vertical RecyclerView inside a SwipeRefreshLayout and pages
 * through it with the shared page counter. A pull-down resets page to 1, and a scroll that reaches
 * the list's end raises it by one. Both then call userMoneyList, which initData also calls once
 * for the first load. mList is handed to the adapter, so the adapter reads whatever that list
 * holds. Tapping a row opens the user detail screen, and the back icon finishes the activity.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.CashWithdrawalListAdapter;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CashWithdrawalListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The adapter receives this same list instance, so changing its contents changes what the
     * adapter sees; reassigning the field would leave the adapter holding the old list.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * One-based number of the page to request next; only the refresh and load-more listeners
     * change it.
     */
    int page=1;

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_cash_withdrawal_list);
        initTitlebar("提现记录",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CashWithdrawalListAdapter(this,mLayoutManager,mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int id) {
                // The adapter reports a numeric id, which is turned into a string for the userId
                // extra, so id 42 becomes "42".
                startActivity(new Intent().putExtra("userId",""+id).setClass(CashWithdrawalListActivity.this,UserDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        );
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置背景
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the call makes a refresh always request the first page, however
                // far earlier scrolling raised page.
                page=1;
                userMoneyList();
            }
        });
        //滑动监听事件
        mRecyclerView.addOnScrollListener(new  OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                // The counter is raised before the call, so from page 1 the first load-more
                // requests page 2.
                page++;
                userMoneyList();
            }
        });
    }

    @Override
    protected void initData() {
        userMoneyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                CashWithdrawalListActivity.this.finish();
                break;
        }
    }

    private void userMoneyList() {

    }
}
