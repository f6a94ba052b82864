/*
 * Runs the search screen: a query box, saved search history, a hot-search tag list and a three-tab
 * results pager. Every way of searching follows the same path. The keyboard action, the search
 * button, a history tag and a hot tag all store the term in the static key, show the results panel
 * dataLL, reload the visible result page and send the term to selectName. Only the keyboard and
 * button paths also save a non-empty term to history. History is loaded from a RecordsDao on a
 * background thread and loaded again through initData whenever the DAO reports a change.
 */
package com.bellelia.yimei.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.HotSearchBean;
import com.bellelia.yimei.db.RecordsDao;
import com.bellelia.yimei.fragment.SearchFragment;
import com.bellelia.yimei.fragment.SearchListFragment;
import com.bellelia.yimei.fragment.TJFragment;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.SearchFragmentListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.searchView.FlowLayout;
import com.bellelia.yimei.view.searchView.TagAdapter;
import com.bellelia.yimei.view.searchView.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    LinearLayout dataLL;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    private ImageView moreArrow;
    private LinearLayout clearAllRecords;
    private EditText editText;
    private TextView search;
    private LinearLayout mHistoryContent;
    private RecordsDao mRecordsDao;
    /**
     * This is the number of history entries initData asks the DAO for on each load.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;
    private List<String> recordList = new ArrayList<>();
    private List<HotSearchBean.DataBean> recordHotList = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;
    private TagAdapter mRecordsAdapter;
    private TagFlowLayout hotSearchRecords;
    private TagAdapter mHotRecordsAdapter;
    int page = 1;

    /**
     * Because key is static, it is shared by every instance and keeps its last value after the
     * activity finishes. Each search path overwrites it before reloading the results.
     */
    public static String key = "";
    /**
     * tab is never assigned here, so it stays 0 and setCurrentTab opens the first tab.
     */
    int tab;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_search);
        // The history DAO is built with the stored PERSONAL_TOKEN followed by the suffix "ym" as
        // its user name.
        String userName = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        userName = userName + "ym";
        mRecordsDao = new RecordsDao(this, userName);

    }

    @Override
    protected void initView() {
        dataLL = findViewById(R.id.data_ll);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // The listener lets this page move the pager to another tab: all(position) sets the tab
        // layout's current tab to that position.
        mFragments.add(new SearchFragment(mContext, 1, new SearchFragmentListener() {
            @Override
            public void all(int position) {
                tabLayout.setCurrentTab(position);
            }
        }));
        mFragments.add(new SearchListFragment(mContext, 2));
        mFragments.add(new SearchListFragment(mContext, 3));
        // A SearchFragment restored after a recreation has no listener; dropping it lets the pager use this one.
        dropRestored(SearchFragment.class);
        // The titles line up with mFragments by index, so the order of the list above must match
        // this array.
        tabLayout.setViewPager(viewPager, new String[]{"综合", "用户", "作品"}, this, mFragments);
        tabLayout.setCurrentTab(tab);
        editText = findViewById(R.id.edit_query);
        tagFlowLayout = findViewById(R.id.fl_search_records);
        hotSearchRecords = findViewById(R.id.hot_search_records);
        clearAllRecords = findViewById(R.id.clear_all_records);
        moreArrow = findViewById(R.id.iv_arrow);
        search = findViewById(R.id.iv_search);
        mHistoryContent = findViewById(R.id.ll_history_content);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action ids 0 and 3 are EditorInfo.IME_ACTION_UNSPECIFIED and IME_ACTION_SEARCH.
                // The search runs only when a KeyEvent is supplied. Returning false leaves the
                // event to the default handling.
                if ((actionId == 0 || actionId == 3) && event != null) {
                    String searchContent = editText.getText().toString();
                    // Only non-empty terms go into history, but an empty term is still stored in
                    // key and searched.
                    if (!TextUtils.isEmpty(searchContent)) {
                        mRecordsDao.addRecords(searchContent);
                    }
                    key = searchContent;
                    seekProduction();
                    selectName();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides the results panel until the next search makes it visible
                // again.
                if (s.toString().equals("")) {
                    dataLL.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // The static TJFragment.runSearch flag is cleared each time this screen pauses.
        TJFragment.runSearch = false;
        super.onPause();
    }

    @Override
    protected void initData() {
        // Reading the records runs on the io scheduler and the result is delivered on the main
        // thread. The listeners and the adapter below are therefore set up before the history
        // arrives.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> oe) throws Exception {
                oe.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> recordLists) throws Exception {

                        // The DAO's list replaces recordList, so tag clicks and long presses below
                        // index into the latest records.
                        recordList.clear();
                        recordList = recordLists;
                        // When there are no records, whether the list is null or empty, the whole
                        // history section is hidden.
                        if (recordList == null || recordList.size() == 0){
                            mHistoryContent.setVisibility(View.GONE);
                        }else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                        }
                        // If the adapter has not been assigned yet, the refresh is skipped.
                        if (null != mRecordsAdapter) {

                            mRecordsAdapter.setData(recordList);
                            mRecordsAdapter.notifyDataChanged();
                        }

                    }
                });
        // The adapter starts from the current recordList. Each tag is a tv_history view inflated
        // against tagFlowLayout without being attached to it, and it shows the record text.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_history, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Clearing the text first makes the text watcher hide dataLL. Then seekProduction
                // shows it again for the chosen term. The cursor is moved to the end of the new
                // text.
                editText.setText("");
                editText.setText(recordList.get(position));
                editText.setSelection(editText.length());
                key = recordList.get(position);
                seekProduction();
                selectName();
            }
        });
        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                // A long press deletes the record from the DAO. The tags change only when the DAO
                // fires the callback registered below, which runs initData again.
                mRecordsDao.deleteRecord(recordList.get(position));
            }
        });
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This runs after every layout pass. Because it switches the limit off, it acts
                // once and then waits until clear-all sets the limit back on.
                boolean isOverFlow = tagFlowLayout.isOverFlow();

                if (tagFlowLayout.isLimit() && isOverFlow) {

                    tagFlowLayout.setLimit(false);
                    mRecordsAdapter.notifyDataChanged();
                }
            }
        });
        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow removes the limit and redraws, so that all loaded history tags are
                // shown.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });
        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear-all puts the limit back on and deletes every record of this DAO's user
                // name.
                tagFlowLayout.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = editText.getText().toString();
                if (!TextUtils.isEmpty(searchContent)) {
                    mRecordsDao.addRecords(searchContent);
                }
                key = searchContent;
                seekProduction();
                selectName();
            }
        });
        // Any change the DAO reports runs the whole of initData again. That rebuilds the history
        // adapter, re-registers these listeners and requests the hot list again.
        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                initData();
            }
        });

        hotLists();
    }

    @Override
    protected void onDestroy() {
        // This closes the DAO's database and detaches the change callback registered in initData,
        // before the base class finishes destruction.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {


    }

    private void seekProduction() {
        // The results panel becomes visible on every search, even with an empty key.
        dataLL.setVisibility(View.VISIBLE);
        // The result pages read key when they load: the shown one loads again for the new key.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) f.setUserVisibleHint(true);
        }
    }

    private void selectName() {
        // The current key is sent to the selectName endpoint. Both callbacks are empty, so neither
        // the reply nor a failure changes the screen.
        HttpUtils.getInstance().create(ApiService.class)
                .selectName(key)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                    }
                });
    }

    private void hotLists() {
        HttpUtils.getInstance().create(ApiService.class)
                .hotLists()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is converted to its string form and parsed by Gson as
                        // a HotSearchBean. Each DataBean's name is both its tag label and the term
                        // searched when it is tapped.
                        HotSearchBean hotSearchBean = new Gson().fromJson(response.body().getData() + "", HotSearchBean.class);
                        recordHotList = hotSearchBean.getData();
                        mHotRecordsAdapter = new TagAdapter<HotSearchBean.DataBean>(recordHotList) {
                            @Override
                            public View getView(FlowLayout parent, int position, HotSearchBean.DataBean s) {
                                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv_history, hotSearchRecords, false);
                                tv.setText(s.getName());
                                return tv;
                            }
                        };
                        hotSearchRecords.setAdapter(mHotRecordsAdapter);
                        // Tapping a hot tag runs the same search path as a history tag and does
                        // not add the term to history.
                        hotSearchRecords.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, int position, FlowLayout parent) {
                                editText.setText("");
                                editText.setText(recordHotList.get(position).getName());
                                editText.setSelection(editText.length());
                                key = recordHotList.get(position).getName();
                                seekProduction();
                                selectName();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

}
