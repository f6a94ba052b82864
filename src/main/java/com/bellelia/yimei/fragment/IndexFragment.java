/*
 * Hosts two child fragments in one container and switches between them through the two tab labels,
 * hiding whichever exists and then adding or showing the selected one. Each child is created the
 * first time its tab is chosen, and the TJFragment tab gets the ZiXunListener given to this
 * fragment. Switching tabs also starts or releases the static video view on TJFragment and swaps
 * the toolbar's icon, background alpha and label styling. The search icon opens search only when a
 * saved personal token exists, and the login screen otherwise.
 */
package com.bellelia.yimei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.bellelia.yimei.listener.ZiXunListener;
import com.bellelia.yimei.utils.SPUtils;

public class IndexFragment extends Fragment {
    ZiXunListener ziXunListener ;
    public IndexFragment(ZiXunListener ziXunListener) {
        this.ziXunListener= ziXunListener  ;
    }

    /**
     * No-argument constructor; an instance made this way has a null ziXunListener, which is then
     * handed to TJFragment.
     */
    public IndexFragment() {
    }

    private RelativeLayout toolbar;
    private LinearLayout toolbarLL;
    private ImageView search_bar;
    private TextView tvGz;
    private TextView tvTj;

    private TJFragment tjFragment;
    private GZFragment gzFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume");
    }

    /**
     * 用来隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (tjFragment != null) {
            transaction.hide(tjFragment);
        }
        if (gzFragment != null) {
            transaction.hide(gzFragment);
        }
    }

    /**
     * Index 0 selects TJFragment and index 1 selects GZFragment; any other index only hides both
     * before the commit.
     */
    private void setFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // mVideoView is a static field, so this reaches whatever TJFragment instance last
                // set it; it is restarted on entering tab 0 and released on entering tab 1.
                if (TJFragment.mVideoView != null) {
                    TJFragment.mVideoView.start();
                }
                if (tjFragment == null) {
                    // The tag lets the child be looked up later through the child fragment
                    // manager.
                    tjFragment = new TJFragment(ziXunListener);
                    transaction.add(R.id.container, tjFragment, "tjFragment");
                } else {
                    transaction.show(tjFragment);
                }

                search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.sousuo));
                //设置透明度
                toolbar.getBackground().setAlpha(0);
                toolbarLL.getBackground().setAlpha(255);

                tvTj.getPaint().setFakeBoldText(true);
                tvTj.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvGz.setTextColor(getActivity().getResources().getColor(R.color.white_bt));
                tvGz.getPaint().setFakeBoldText(false);
                break;
            case 1:
                if (TJFragment.mVideoView != null) {
                    TJFragment.mVideoView.release();
                }

                search_bar.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon_black));
                if (gzFragment == null) {
                    gzFragment = new GZFragment();
                    transaction.add(R.id.container, gzFragment, "gzFragment");
                } else {
                    transaction.show(gzFragment);
                }
                toolbar.getBackground().setAlpha(255);
                toolbarLL.getBackground().setAlpha(0);

                tvTj.getPaint().setFakeBoldText(false);
                tvTj.setTextColor(getActivity().getResources().getColor(R.color.text_hint));
                tvGz.setTextColor(getActivity().getResources().getColor(R.color.black2));
                tvGz.getPaint().setFakeBoldText(true);
                break;
        }

        transaction.commit();
    }

    private void init(View view) {
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        toolbarLL = (LinearLayout) view.findViewById(R.id.toolbar_ll);
        search_bar = (ImageView) view.findViewById(R.id.search_bar);
        tvGz = (TextView) view.findViewById(R.id.tv_gz);
        tvTj = (TextView) view.findViewById(R.id.tv_tj);//默认显示推荐
        getChildFragmentManager().beginTransaction();
        // Tab 0 is shown by default; this must run after the views are found, because setFragment
        // styles them.
        setFragment(0);

        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved token counts as logged out and leads to the login screen.
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            }
        });

        tvTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(0);
            }
        });
        tvGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(1);
            }
        });

    }

}
