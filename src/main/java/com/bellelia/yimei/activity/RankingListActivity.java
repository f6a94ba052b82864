package com.bellelia.yimei.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.fragment.RanKingListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 排行榜: one RanKingListFragment per boast category. The fragment's status is the boast type:
 * 1 风格, 2 身材, 3 鼻部, 4 眼睛, 5 胸部 (the rules link is in the fragment's header).
 */
public class RankingListActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_ranking_list);
        initTitlebar("排行榜", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        for (int status = 1; status <= 5; status++) {
            mFragments.add(new RanKingListFragment(mContext, status));
        }
        // Pages restored after a recreation have no context or status; dropping them lets the pager use these.
        dropRestored(RanKingListFragment.class);
        tabLayout.setViewPager(viewPager, new String[]{"风格", "身材", "鼻部", "眼睛", "胸部"}, this, mFragments);
        tabLayout.setCurrentTab(0);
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
}
