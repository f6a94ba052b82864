/*
 * Shows a home screen with two swipeable pages in a ViewPager, a TJFragment at index 0 and a
 * GZFragment at index 1, switched either by tapping the two header labels or by swiping. Both
 * paths restyle the header the same way. Page 0 gets a transparent toolbar, a white bold first
 * label and light status-bar content. Page 1 gets an opaque toolbar, dark labels and dark
 * status-bar icons. Tapping to page 1 first checks for a stored PERSONAL_TOKEN and opens the login
 * screen when there is none. The static myIndex and the static TJFragment.mVideoView are shared
 * state: leaving page 0 releases the video view, and returning sends message 2 to
 * TJFragment.handler.
 */
package com.bellelia.yimei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.SearchActivity;
import com.bellelia.yimei.adapter.TabFragmentPagerAdapter;
import com.bellelia.yimei.listener.ZiXunListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class IndexFragmentNew extends Fragment {
    private TJFragment tjFragment;
    private GZFragment gzFragment;
    private TextView tvGz, tvTj;
    private ImageView search_bar;
    private RelativeLayout toolbar;
    private LinearLayout toolbarLL;
    ViewPager myViewPager;
    private List<Fragment> list;  // ViewPager的数据源
    private TabFragmentPagerAdapter adapter;
    /**
     * Static, so it is shared by every instance and can be read without a reference to this
     * fragment; only setFragment and onPageSelected write it.
     */
    public static int myIndex;   //记录顶部tab选中位置，精选0，关注1
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager itself adds the returned view to
        // container.
        View layout = inflater.inflate(R.layout.fragment_index_new,
                container, false);
        init(layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume");
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (tjFragment != null) {
            transaction.hide(tjFragment);
        }
        if (gzFragment != null) {
            transaction.hide(gzFragment);
        }
    }

    /**
     * Applies a header tab: 0 or 1 restyle the header and move the pager, and any other value only
     * commits a transaction that hides the page fragments.
     */
    private void setFragment(int tab) {
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //隐藏所有fragment
        hideFragments(transaction);
        switch (tab) {
            case 0:
                myIndex = 0;
                Utils.setAndroidNativeLightStatusBar(getActivity(), false);
                // The message is sent only when a video view exists; what 2 means is decided by
                // TJFragment's handler.
                if(TJFragment.mVideoView != null){
                    Message msg=new Message();
                    msg.what=2;
                    TJFragment.handler.sendMessage(msg);
                }
                // When the pager is on another page, this also fires onPageSelected, which repeats
                // the same styling.
                myViewPager.setCurrentItem(0);
                search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.sousuo));
                // Alpha 0 makes the toolbar background transparent while toolbarLL stays opaque;
                // page 1 swaps the two values.
                toolbar.getBackground().setAlpha(0);
                toolbarLL.getBackground().setAlpha(255);
                tvTj.getPaint().setFakeBoldText(true);//加粗
                tvTj.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvTj.setTextSize(18);
                tvGz.setTextSize(14);
                tvGz.setTextColor(getActivity().getResources().getColor(R.color.white_bt));
                tvGz.getPaint().setFakeBoldText(false);

                break;
            case 1:
                // An empty token is treated as logged out, so myIndex, the pager and the header
                // are left as they were.
                if(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
                    // The login screen opens only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    }
                }else{
                    myIndex = 1;
                    Utils.setAndroidNativeLightStatusBar(getActivity(), true);
                    if(TJFragment.mVideoView!=null){
                        // The video is released before the pager leaves page 0.
                        TJFragment.mVideoView.release();
                        Log.i("IjkVideoView", "3333");
                    }
                    myViewPager.setCurrentItem(1);
                    tvTj.setTextSize(14);
                    tvGz.setTextSize(18);
                    search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon_black));
                    toolbar.getBackground().setAlpha(255);
                    toolbarLL.getBackground().setAlpha(0);
                    tvTj.getPaint().setFakeBoldText(false);
                    tvTj.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tvGz.setTextColor(getActivity().getResources().getColor(R.color.black2));
                    tvGz.getPaint().setFakeBoldText(true);
                }
                break;

            default:
                break;
        }
        // The commit runs in every branch, including the logged-out redirect.
        transaction.commit();
    }
    private void init(View layout) {
        toolbar = layout.findViewById(R.id.toolbar);
        toolbarLL = layout.findViewById(R.id.toolbar_ll);
        search_bar = layout.findViewById(R.id.search_bar);
        tvGz = layout.findViewById(R.id.tv_gz);
        tvTj = layout.findViewById(R.id.tv_tj);
        myViewPager = layout.findViewById(R.id.myViewPager);
        // Keeps the header in step when the user swipes instead of tapping a label.
        myViewPager.setOnPageChangeListener(new MyPagerChangeListener());
        list = new ArrayList<>();

        // When TJFragment fires zixun, message 1 goes to the static NavFragment.handler, so that
        // handler has to exist by then.
        TJFragment tjPage=new TJFragment(new ZiXunListener() {
            @Override
            public void zixun() {
                //发送handler
                Message msg=new Message();
                msg.what=1;
                NavFragment.handler.sendMessage(msg);
            }
        });
        // The list order fixes the page indexes, 0 for this page and 1 for GZFragment, which the
        // switch cases rely on.
        list.add(tjPage);
        list.add(new GZFragment());

        adapter = new TabFragmentPagerAdapter(getFragmentManager(), list);
        myViewPager.setAdapter(adapter);
        myViewPager.setCurrentItem(0);
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction();
        // The pager is already on item 0, so setCurrentItem(0) fires no page callback; this call
        // styles the header for page 0 directly.
        setFragment(0);
        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search needs a token. The video is released before leaving, and without a token
                // the login screen opens instead.
                if(!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
                    if(TJFragment.mVideoView!=null){
                        TJFragment.mVideoView.release();
                    }
                    getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                else{
                    startActivity(new Intent().setClass(getActivity(),LoginActivity.class));
                }

            }
        });
        //精选按钮
        tvTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(0);
            }
        });
        //关注按钮
        tvGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFragment(1);
                // myIndex becomes 1 only when setFragment found a token, so this release runs only
                // for a logged-in user, while the log line runs every time.
                if(myIndex == 1 && TJFragment.mVideoView!=null){
                    TJFragment.mVideoView.release();
                }
                Log.i("IjkVideoView", "3333");
            }
        });
    }
    /**
     * Mirrors the styling in setFragment but has no login check, so swiping to page 1 styles it
     * even without a token.
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    myIndex = 0;
                    Utils.setAndroidNativeLightStatusBar(getActivity(), false);
                    if(TJFragment.mVideoView != null){
                        Message msg=new Message();
                        msg.what=2;
                        TJFragment.handler.sendMessage(msg);
                    }
                    search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.sousuo));
                    toolbar.getBackground().setAlpha(0);
                    toolbarLL.getBackground().setAlpha(255);
                    tvTj.getPaint().setFakeBoldText(true);
                    tvTj.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvTj.setTextSize(18);
                    tvGz.setTextSize(14);
                    tvGz.setTextColor(getActivity().getResources().getColor(R.color.white_bt));
                    tvGz.getPaint().setFakeBoldText(false);

                    break;
                case 1:
                    myIndex = 1;
                    Utils.setAndroidNativeLightStatusBar(getActivity(), true);
                    if(TJFragment.mVideoView != null){
                        TJFragment.mVideoView.release();
                    }
                    search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon_black));
                    if(TJFragment.mVideoView!=null){
                        TJFragment.mVideoView.release();
                        Log.i("IjkVideoView", "3333");
                    }

                    toolbar.getBackground().setAlpha(255);
                    toolbarLL.getBackground().setAlpha(0);
                    tvTj.getPaint().setFakeBoldText(false);
                    tvTj.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                    tvGz.setTextColor(getActivity().getResources().getColor(R.color.black2));
                    tvGz.getPaint().setFakeBoldText(true);
                    tvTj.setTextSize(14);
                    tvGz.setTextSize(18);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }





}
