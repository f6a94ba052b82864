/*
 * Order list screen: six OrderListFragment tabs, one per order status, in a ViewPager driven by a
 * SlidingTabLayout. It opens on the tab index given by the "tab" intent extra, which is 0 when the
 * extra is absent. The back button finishes the screen.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.fragment.OrderListFragment;

import java.util.ArrayList;

/**
 * 订单
 */
public class OrderActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Index of the tab to open, read in loadContentView before initView uses it. Valid values run
     * from 0 to 5, one for each tab.
     */
    int tab;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_order_list);
        initTitlebar("我的订单", R.mipmap.nav_btn_back, 0, "");//标题
        tab = getIntent().getIntExtra("tab", 0);
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // The status values 1 to 6 follow the same order as the title array below, so tab i shows
        // status i + 1.
        mFragments.add(new OrderListFragment(mContext, 1));
        mFragments.add(new OrderListFragment(mContext, 2));
        mFragments.add(new OrderListFragment(mContext, 3));
        mFragments.add(new OrderListFragment(mContext, 4));
        mFragments.add(new OrderListFragment(mContext, 5));
        mFragments.add(new OrderListFragment(mContext, 6));
        // Pages restored after a recreation have no context or status; dropping them lets the pager use these.
        dropRestored(OrderListFragment.class);
        tabLayout.setViewPager(viewPager, new String[]{"待付款", "进行中", "已支付", "待评价", "退款/售后", "已完成"}, this, mFragments);
        // Applied after setViewPager so the tab layout already holds the six pages. For example,
        // tab = 2 opens the third title.
        tabLayout.setCurrentTab(tab);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
