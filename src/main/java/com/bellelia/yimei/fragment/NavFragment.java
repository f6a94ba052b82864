package com.bellelia.yimei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellelia.yimei.MainActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.view.NavigationButton;

/**
 * Bottom tab bar of MainActivity (the fag_nav fragment). Tabs 0..3 are home, counselors, messages
 * and mine; each tab's fragment is added to the container on first selection and then hidden or
 * shown. The "+" in the middle is no tab: it goes to the OnAddListener.
 */
public class NavFragment extends Fragment {
    NavigationButton navItemFx, navItemWd, navItemFB;
    LinearLayout ivAdd;

    private NavigationButton[] tabs;
    private NavigationButton mCurrentNavButton;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnNavigationListener mOnNavigationListener;
    private OnAddListener mOnAddListener;
    private Unbinder unbinder;

    /** The instance whose view is current; the static handler works on it. */
    private static NavFragment current;

    /**
     * what=1 ("consult" on a video): switch to the counselors tab. what=2 (after login): rebuild
     * the shown tab so it loads with the new token.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (current == null || current.mFragmentManager == null) {
                return;
            }
            if (msg.what == 1) {
                current.doSelect(1);
            } else if (msg.what == 2) {
                current.refreshCurrent();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        unbinder = ButterKnife.bind(this, view);
        NavigationButton navItemSy = view.findViewById(R.id.nav_item_sy);
        NavigationButton navItemTz = view.findViewById(R.id.nav_item_tz);
        navItemSy.init(R.mipmap.ic_launcher, "首页", IndexFragmentNew.class);
        navItemFx.init(R.mipmap.ic_launcher, "顾问", GuweiFragmentNew.class);
        navItemFB.init(R.mipmap.ic_launcher, "发布", null);
        navItemTz.init(R.mipmap.ic_launcher, "消息", MsgFragment.class);
        navItemWd.init(R.mipmap.ic_launcher, "我的", MyFragment.class);
        tabs = new NavigationButton[]{navItemSy, navItemFx, navItemTz, navItemWd};
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddListener != null) {
                    mOnAddListener.onClick(v);
                }
            }
        });
        current = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (current == this) {
            current = null;
        }
    }

    /**
     * Must run before the first doSelect. Fragments the manager kept from an earlier instance are
     * found by their tag (the class name) and reused.
     */
    public void setup(Context context, FragmentManager fragmentManager, int contentId, OnNavigationListener listener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationListener = listener;
        for (NavigationButton tab : tabs) {
            tab.setFragment(fragmentManager.findFragmentByTag(tab.getClx().getName()));
        }
    }

    public void setAddListener(OnAddListener listener) {
        mOnAddListener = listener;
    }

    /** Selects tab 0..3; any other index selects the home tab. */
    public void doSelect(int index) {
        doSelect(tabs[index >= 0 && index < tabs.length ? index : 0]);
    }

    public void onViewClicked(View view) {
        if (view instanceof NavigationButton) {
            doSelect((NavigationButton) view);
        }
    }

    private void doSelect(NavigationButton newNavButton) {
        if (newNavButton == mCurrentNavButton) {
            if (mOnNavigationListener != null) {
                mOnNavigationListener.onReselect(newNavButton);
            }
            return;
        }
        boolean fromOtherTab = mCurrentNavButton != null;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fromOtherTab) {
            mCurrentNavButton.setSelected(false);
            if (mCurrentNavButton.getFragment() != null) {
                ft.hide(mCurrentNavButton.getFragment());
            }
        }
        if (newNavButton.getFragment() == null) {
            Fragment fragment = Fragment.instantiate(mContext, newNavButton.getClx().getName(), null);
            ft.add(mContainerId, fragment, newNavButton.getClx().getName());
            newNavButton.setFragment(fragment);
        } else {
            ft.show(newNavButton.getFragment());
        }
        // Allowing state loss: the handler may switch tabs while another screen is on top.
        ft.commitAllowingStateLoss();
        // The messages list reloads (official entries and chats) each time its tab is shown.
        if (newNavButton.getClx() == MsgFragment.class) {
            MsgFragment.handler.sendEmptyMessage(2);
        }
        newNavButton.setSelected(true);
        mCurrentNavButton = newNavButton;
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == newNavButton) {
                MainActivity.index = i;
            }
        }
        // Hidden fragments keep running, so the home feed's player is stopped on leaving it and
        // restarted on coming back from another tab (only when a page of the feed was shown).
        if (TJFragment.mVideoView != null) {
            if (MainActivity.index != 0) {
                TJFragment.mVideoView.release();
            } else if (fromOtherTab && IndexFragmentNew.myIndex == 0 && TJFragment.position != -1) {
                TJFragment.handler.sendEmptyMessage(2);
            }
        }
        if (mOnNavigationListener != null) {
            mOnNavigationListener.onClick(newNavButton);
        }
    }

    /**
     * Detaches and re-attaches the shown tab, which rebuilds its view and reloads it. The home tab
     * is left alone: its pages live in this fragment manager, and the feed re-reads its state on
     * resume.
     */
    private void refreshCurrent() {
        if (mCurrentNavButton == null || mCurrentNavButton == tabs[0] || mCurrentNavButton.getFragment() == null) {
            return;
        }
        Fragment fragment = mCurrentNavButton.getFragment();
        mFragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        if (fragment instanceof MsgFragment) {
            MsgFragment.handler.sendEmptyMessage(2);
        }
    }

    public interface OnNavigationListener {
        void onClick(NavigationButton navigationButton);

        void onReselect(NavigationButton navigationButton);
    }

    public interface OnAddListener {
        void onClick(View v);
    }
}
