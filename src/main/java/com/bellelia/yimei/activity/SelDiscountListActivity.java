/*
 * Shows the user's coupons in two tabs, usable and unusable, and hands the selected usable coupon
 * back to the caller. loadContentView reads the counselor, coupon and order ids from the launching
 * intent. initView passes those ids to both pages. Only the first page's listener acts: it returns
 * the coupon id and price as the activity result and closes the screen.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.fragment.SelDiscountListFragment;
import com.bellelia.yimei.listener.MyDiscountOnClickListener;

import java.util.ArrayList;

public class SelDiscountListActivity extends BaseActivity {

    String counselorid = "";
    String discountId = "";
    String orderId = "";

    int tab;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_sel_discount_list);
        initTitlebar("优惠券", R.mipmap.nav_btn_back, 0, "");

        // The screen always opens on the first tab, which holds the usable coupons.
        tab = 0;
        counselorid = getIntent().getStringExtra("counselorId");
        discountId = getIntent().getStringExtra("disCountId");
        orderId = getIntent().getStringExtra("orderId");
        // When no coupon id is passed, both the coupon id and the order id are reset to "", even
        // if an order id was supplied.
        if (discountId == null){
            discountId = "";
            orderId = "";
        }
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // Page type 0 receives a selection listener. Choosing a coupon there ends the screen with
        // its id and price.
        mFragments.add(new SelDiscountListFragment(mContext, 0, counselorid,
                orderId, discountId, new MyDiscountOnClickListener() {
            @Override
            public void onClick(String did, String price) {
                Intent intent = new Intent();
                intent.putExtra("disCountId", did);
                intent.putExtra("price", price);
                // -1 is Activity.RESULT_OK. The caller receives "disCountId" and "price" in the
                // returned intent.
                setResult(-1, intent);
                finish();
            }}));
        // Page type 1 has an empty listener, so tapping a coupon on it neither returns a result
        // nor closes the screen.
        mFragments.add(new SelDiscountListFragment(mContext, 1, counselorid,
                orderId, discountId, new MyDiscountOnClickListener() {
            @Override
            public void onClick(String discountIds, String price) {
            }}));
        // Pages restored after a recreation have no order or listener; dropping them lets the pager use these.
        dropRestored(SelDiscountListFragment.class);
        tabLayout.setViewPager(viewPager, new String[]{"可用劵", "不可用劵"},
                this, mFragments);
        tabLayout.setCurrentTab(tab);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
