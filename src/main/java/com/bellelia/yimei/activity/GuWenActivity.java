/*
 * Shows a paged, searchable list of counselors from the server, filtered by city, body part and
 * sort order. Each filter change (search text, part menu, sort menu, city picker, pull-to-refresh)
 * resets page to 1 and calls selectCounselorList. Scrolling to the end increments page and appends
 * rows instead. Every request reads the shared fields edit_query, tvRight, bwid, type and page at
 * the moment it is sent. The part and sort menus are popups built on first use; they share the
 * dimming overlay fl_menu_bg and restyle their tab through setTagStatus when opened and closed. On
 * start it fetches the part list, loads counselors at once only when a part id came in the intent,
 * and asks for location permissions on Android 6.0 and later.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.GuWenBWAdapter;
import com.bellelia.yimei.adapter.GuWenSortAdapter;
import com.bellelia.yimei.bean.GuWenBean;
import com.bellelia.yimei.bean.PartEnum;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.NomalPopWindow;
import com.zaaach.citypicker.CheckPermissionsListener;
import com.zaaach.citypicker.utils.AndroidLocationManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 顾问
 */
public class GuWenActivity extends BaseActivity implements CheckPermissionsListener {

    /**
     * Request code matched in onRequestPermissionsResult so results of other permission requests
     * are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 2334;
    /**
     * Both location permissions are requested together; the result handler looks only at the first
     * grant result, the fine-location one.
     */
    protected final String[] neededPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Reads rows through both its own list and the activity's mList, so the two must stay the same
     * object; every mAdapter.refresh(mList) call keeps them in step.
     */
    private ItemAdapter mAdapter;
    /**
     * Replaced wholesale when page 1 arrives and appended to for later pages.
     */
    private List<GuWenBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; a refresh resets it to 1, load-more raises it
     * before sending, and selectCounselorList lowers it again when a later page comes back empty
     * or fails.
     */
    private int page = 1;
    EditText edit_query;//搜索
    TextView tv_buw;//部位
    private FrameLayout fl_menu_bg;

    /**
     * The sort code ("1" smart, "2" level, "3" rating), sent as the type parameter of every
     * counselor request.
     */
    int type = 1;
    /**
     * Display name of the chosen part; requests use bwid, not this string.
     */
    String parEnumStr = "";
    /**
     * City sent with requests unless the right title button reads 全国, in which case an empty city
     * is sent.
     */
    String cityStr = "";//城市
    TextView tv_sort;
    /**
     * Default title; loadContentView overwrites it with the "name" intent extra.
     */
    String title = "顾问";

    @Override
    protected void loadContentView() {
        // Reads the part id ("id"), its display name ("name") and the city ("city") from the
        // launching intent; the city goes on the right title button and the name becomes the page
        // title.
        mContext = this;
        setContentView(R.layout.activity_guwei);
        initTitlebar("顾问", R.mipmap.nav_btn_back, 0, "全国");
        ButterKnife.bind(this);
        this.title = getIntent().getStringExtra("name");
        bwid = getIntent().getStringExtra("id");
        cityStr = getIntent().getStringExtra("city");
        tvRight.setText(cityStr);
        titleTxv.setText(this.title);
        // setCompoundDrawables draws a drawable only once it has bounds, so the arrow is given its
        // intrinsic size first.
        Drawable drawable = getResources().getDrawable(R.mipmap.gw_up);
        tvRight.setTextColor(getResources().getColor(R.color.black2));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void initData() {
    }

    private AndroidLocationManager mInstance;
    /**
     * Set by requestPermissions and used later by onRequestPermissionsResult; in this class it is
     * the activity itself.
     */
    private CheckPermissionsListener mListener;

    @Override
    protected void initView() {
        // Fires the part-list request early so the part popup usually has data by the time it is
        // first opened.
        selectPartEnumList();

        sortList.add("智能排序");
        sortList.add("按好评度从高到低");
        sortList.add("按顾问等级倒序");
        // init must run before any selectCounselorList call, because that method reads edit_query
        // and the adapter it sets up.
        init();
        // Only a part passed in by the intent triggers an immediate load; without one, the list
        // first loads on refresh, typing, a menu pick or a city pick.
        if (bwid != null && !StringUtil.isEmpty(bwid)) {
            this.parEnumStr = title;
            tv_buw.setText(parEnumStr);
            selectCounselorList(cityStr);
        }

        // Below Android 6.0 permissions are granted at install, so location starts right away; on
        // newer versions they go through the runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AndroidLocationManager.getInstance(this).startLocation();
        } else {
            // 运行时权限处理
            requestPermissions(this, neededPermissions, this);
        }
    }

    /**
     * When every permission is already granted it calls the listener's onGranted directly.
     * Otherwise it asks for the whole array, not only the denied ones, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermissions(Activity context, String[] permissions, CheckPermissionsListener listener) {
        if (context == null) return;
        mListener = listener;
        List<String> deniedPermissions = findDeniedPermissions(context, permissions);
        if (!deniedPermissions.isEmpty()) {
            // This two-argument call resolves to the platform Activity.requestPermissions, not to
            // this three-argument overload.
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only grantResults[0] decides the outcome, so granting fine location counts as
            // success even if coarse is refused. An empty result array, as on a cancelled dialog,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mListener.onGranted();
            } else {
                // Rechecks the live permission state to build the denied list rather than reading
                // grantResults.
                mListener.onDenied(findDeniedPermissions(this, permissions));
            }
        }
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        Toast.makeText(this, "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns, in input order, the permissions the activity does not currently hold; the list is
     * empty when all are granted.
     */
    private List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }


    /**
     * Looks up the views, attaches the adapter to the shared mList, and wires refresh, load-more,
     * the two menu tabs and the search box to selectCounselorList.
     */
    private void init() {
        edit_query = (EditText) findViewById(R.id.edit_query);
        fl_menu_bg = (FrameLayout) findViewById(R.id.fl_menu);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_buw = (TextView) findViewById(R.id.tv_bw);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ItemAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // 设置颜色渐变的动画
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1; the spinner is stopped in either request
                // callback.
                page = 1;
                selectCounselorList(cityStr);
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; selectCounselorList rolls it back if that
                // page comes back empty or fails.
                page++;
                selectCounselorList(cityStr);
            }
        });

        tv_buw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortWindowBW(v);
            }
        });
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortWindowSort(v);
            }
        });

        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change, including every keystroke, sends a new page-1 request with the
                // current search text.
                page = 1;
                selectCounselorList(cityStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            // Opens the city picker with the current city only when ActivityUtils.isFastClick()
            // returns true; the picked city comes back through onActivityResult.
            case R.id.tv_right:
                if (ActivityUtils.isFastClick()) {
                    Intent intent = new Intent(GuWenActivity.this, ProvinceActivity.class).putExtra("city", this.cityStr);
                    startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                }
                break;
        }
    }


    private NomalPopWindow popupSortWindowBW;
    private LinearLayout linDiss;
    private View disView;
    RecyclerView bwRecyclerView;
    GuWenBWAdapter bwAdapter;
    /**
     * Filled in place by selectPartEnumList (clear then addAll) rather than replaced, so the popup
     * adapter that holds this same list reference sees the new entries.
     */
    List<PartEnum.DataBean> partEnumList = new ArrayList<>();

    /**
     * Builds the part popup on first call only and reuses it afterwards; each call re-attaches the
     * dismiss click handlers, shows the popup under the tapped tab and fades in the overlay.
     */
    protected void showSortWindowBW(View view) {
        // 一个自定义的布局，作为显示的内容
        if (popupSortWindowBW == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_gw_bw, null);
            linDiss = (LinearLayout) contentView.findViewById(R.id.car_type_ll);
            disView = contentView.findViewById(R.id.disView);
            bwRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            bwRecyclerView.setLayoutManager(new LinearLayoutManager(GuWenActivity.this));
            // The adapter gets the value of bwid at the moment the popup is first built, not later
            // changes.
            bwAdapter = new GuWenBWAdapter(this, partEnumList, bwid, new MyOnItemCallBackListener() {
                @Override
                public void onItemCallBack(int position) {
                    // Id "-1" is the 全部 entry prepended by selectPartEnumList; choosing it clears
                    // bwid so requests are sent with no part filter.
                    if (partEnumList.get(position).getId().equals("-1")) {
                        bwid = "";
                        parEnumStr = "";
                        tv_buw.setText("全部");
                        titleTxv.setText("全部");
                    } else {
                        bwid = partEnumList.get(position).getId();
                        parEnumStr = partEnumList.get(position).getName();
                        tv_buw.setText(partEnumList.get(position).getName());
                        titleTxv.setText(partEnumList.get(position).getName());
                    }

                    // The tab text is set before dismiss() so the dismiss listener's setTagStatus
                    // sees the new label and picks its colours from it.
                    page = 1;
                    selectCounselorList(cityStr);
                    popupSortWindowBW.dismiss();
                }
            });
            bwRecyclerView.setAdapter(bwAdapter);

            popupSortWindowBW = new NomalPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 刷新状态
            popupSortWindowBW.update();
            // 可触摸
            popupSortWindowBW.setTouchable(true);
            // 设置可以获取焦点
            popupSortWindowBW.setFocusable(true);
            // 点击外部消失
            popupSortWindowBW.setOutsideTouchable(true);
            // 设置动画风格
            popupSortWindowBW.setAnimationStyle(R.style.mypopwindow_anim_style);
            // contentView 可以获取焦点
            contentView.setFocusableInTouchMode(true);

            int screenThird = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
            int popupThird = popupSortWindowBW.getWidth() / 3;

        }
        // disView and linDiss are both areas of the popup layout that close it when tapped.
        disView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowBW.dismiss();
            }
        });
        linDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowBW.dismiss();
            }
        });

        popupSortWindowBW.showAsDropDown(view, 0, 0);
        // The fade-in and the expanded tab style are applied only when the overlay is hidden, so a
        // second show while it is already visible skips them.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            setTagStatus(tv_buw, false);
        }

        popupSortWindowBW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fades from full to 10% opacity over 300 ms while the overlay is set to GONE,
                // then restores the collapsed tab style.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(300);
                fl_menu_bg.setAnimation(alphaAnimation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_buw, true);
            }
        });
    }

    private NomalPopWindow popupSortWindowSort;
    private LinearLayout sortLinDiss;
    private View sortDisView;
    RecyclerView sortRecyclerView;
    GuWenSortAdapter sortAdapter;
    List<String> sortList = new ArrayList<>();
    /**
     * Sort code as a string; it stays empty until the user picks a row and is passed to the sort
     * adapter when the popup is first built.
     */
    String sort = "";

    /**
     * Same lazy build-and-show pattern as showSortWindowBW, but for the three sort options,
     * restyling tv_sort instead of tv_buw.
     */
    protected void showSortWindowSort(View view) {
        // 一个自定义的布局，作为显示的内容
        if (popupSortWindowSort == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_gw_sort, null);
            sortLinDiss = (LinearLayout) contentView.findViewById(R.id.car_type_ll);
            sortDisView = contentView.findViewById(R.id.disView);
            sortRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            sortRecyclerView.setLayoutManager(new LinearLayoutManager(GuWenActivity.this));
            sortAdapter = new GuWenSortAdapter(this, sortList, sort, new MyOnItemCallBackListener() {
                @Override
                public void onItemCallBack(int position) {
                    // The three labels added in initView map to rows 0–2. Row 1, by rating, gives
                    // code "3", and row 2, by level, gives code "2", so row order and code order
                    // differ.
                    if (position == 0) {
                        sort = "1";
                        tv_sort.setText("智能排序");
                        tv_sort.setTextColor(getResources().getColor(R.color.color_green));
                    } else if (position == 1) {
                        sort = "3";
                        tv_sort.setText("按好评度从高到低");
                        tv_sort.setTextColor(getResources().getColor(R.color.color_green));
                    } else if (position == 2) {
                        sort = "2";
                        tv_sort.setText("按顾问等级倒序");
                        tv_sort.setTextColor(getResources().getColor(R.color.color_green));
                    }

                    // For example, tapping row 1 sets sort to "3", so type becomes 3 and a page-1
                    // request is sent sorted by rating.
                    type = Integer.parseInt(sort);
                    page = 1;
                    selectCounselorList(cityStr);
                    popupSortWindowSort.dismiss();
                }
            });
            sortRecyclerView.setAdapter(sortAdapter);

            popupSortWindowSort = new NomalPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 刷新状态
            popupSortWindowSort.update();
            // 可触摸
            popupSortWindowSort.setTouchable(true);
            // 设置可以获取焦点
            popupSortWindowSort.setFocusable(true);
            // 点击外部消失
            popupSortWindowSort.setOutsideTouchable(true);
            // 设置动画风格
            popupSortWindowSort.setAnimationStyle(R.style.mypopwindow_anim_style);
            // contentView 可以获取焦点
            contentView.setFocusableInTouchMode(true);

            int screenThird = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
            int popupThird = popupSortWindowSort.getWidth() / 3;
        }
        sortDisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowSort.dismiss();
            }
        });
        sortLinDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSortWindowSort.dismiss();
            }
        });

        popupSortWindowSort.showAsDropDown(view, 0, 0);
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(alphaAnimation);
            setTagStatus(tv_sort, false);
        }

        popupSortWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(300);
                fl_menu_bg.setAnimation(alphaAnimation);
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_sort, true);
            }
        });
    }

    /**
     * When the tab still reads 排序方式 it gets the black (collapsed) or hint-gray (expanded) colour
     * with plain arrows. Any other text, such as a chosen sort, a part name or 全部, gets green text
     * and green arrows. Up arrows mark collapsed and down arrows expanded.
     */
    public void setTagStatus(TextView textView, boolean status) {//true：收起状态     false:展开状态
        if (textView.getText().toString().equals("排序方式")) {
            if (status) {
                Drawable drawable = getResources().getDrawable(R.mipmap.gw_up);
                textView.setTextColor(getResources().getColor(R.color.black2));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.gw_down);
                textView.setTextColor(getResources().getColor(R.color.text_hint));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (status) {
                Drawable drawable = getResources().getDrawable(R.mipmap.gw_up_green);
                textView.setTextColor(getResources().getColor(R.color.color_green));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.gw_down_green);
                textView.setTextColor(getResources().getColor(R.color.color_green));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Loads the body-part list once. On success the list is cleared; when the response has data, a
     * synthetic 全部 entry with id "-1" goes first, followed by the server parts. On failure the
     * list is left as it was.
     */
    private void selectPartEnumList() {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).selectPartEnumList();
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, retrofit2.Response<BaseRespone> response) {
                // The response data is turned into a string with + "" and parsed again by Gson
                // into PartEnum.
                PartEnum bean = new Gson().fromJson(response.body().getData() + "", PartEnum.class);
                partEnumList.clear();
                if (bean.getData() != null) {
                    PartEnum.DataBean dataBean = new PartEnum.DataBean();
                    dataBean.setId("-1");
                    dataBean.setName("全部");
                    partEnumList.add(dataBean);
                    partEnumList.addAll(bean.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });
    }

    String bwid = "";

    /**
     * Sends the search text, the city (empty when the right title button reads 全国), bwid, the sort
     * type, the page and the row count BaseParams.intROWS. The parameter hides the cityStr field
     * of the same name.
     */
    private void selectCounselorList(String cityStr) {
        // Captures the page this request was sent for, so the callbacks can tell it apart from the
        // page field, which may change before the answer arrives.
        final int requestPage = page;
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).selectCounselorList(
                edit_query.getText().toString(), tvRight.getText().toString().equals("全国") ? "" : cityStr, bwid, type, page, BaseParams.intROWS);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, retrofit2.Response<BaseRespone> response) {
                GuWenBean bean = new Gson().fromJson(response.body().getData() + "", GuWenBean.class);
                if (bean.getData() != null) {
                    if (bean.getData().getRows()!=null){
                        // Page 1 replaces the list. A later page is used only while page is not 1,
                        // so a response for page 3 that arrives after a refresh reset page to 1 is
                        // dropped.
                        if (requestPage == 1) {
                            mList = bean.getData().getRows();
                        } else if (page != 1) {
                            if (bean.getData().getRows().size() == 0) {
                                // An empty later page undoes the load-more increment. For example,
                                // page 3 returns no rows, page goes back to 2, and the next scroll
                                // asks for 3 again.
                                page--;
                            } else mList.addAll(bean.getData().getRows());
                        }
                        // Passes mList again because a page-1 result replaced the object, and the
                        // adapter's list must point to the same one.
                        mAdapter.refresh(mList);
                    }
                }
                // Stops the refresh spinner whatever the payload held, including when data or rows
                // were null.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Rolls back a failed later page only if no other change moved page since; for
                // example, page 2 fails while page is still 2, so page becomes 1 and the next
                // scroll retries page 2.
                if (requestPage > 1 && page == requestPage) page--;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; on cancel the city and list stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CITY) {
                // The picked city also goes onto tvRight, so picking 全国 makes the next request
                // send an empty city.
                cityStr = data.getStringExtra("picked_city");
                page = 1;
                tvRight.setText(cityStr);
                selectCounselorList(cityStr);
            }

        }

    }


    /**
     * Row count comes from the adapter's own list, while binding reads the activity's mList
     * directly; refresh keeps both on the same object.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        Context context;
        List<GuWenBean.DataBean.RowsBean> list;

        public ItemAdapter(Context context, List<GuWenBean.DataBean.RowsBean> list) {
            this.context = context;
            this.list = list;
        }

        public void refresh(List<GuWenBean.DataBean.RowsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Returns the default view type, so all rows use the single guwen_item layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guwen_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Loads the avatar with rounded corners into the row image; the text fields use + "",
            // so a null nickname or hospital shows as the word null.
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, mList.get(position).getAvatar(), null, holder.avatar);
            holder.name.setText(mList.get(position).getNickname() + "");
            holder.hospital.setText(mList.get(position).getHospital() + "");
            // Levels 1–3 use the lv_xia_bg badge, 4–6 lv_zhong_bg, and 7–10 lv_shang_bg; a level
            // outside 1–10 sets neither the badge text nor its background.
            if (mList.get(position).getLevel() == 1) {
                holder.lvTv.setText("一级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 2) {
                holder.lvTv.setText("二级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 3) {
                holder.lvTv.setText("三级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 4) {
                holder.lvTv.setText("四级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 5) {
                holder.lvTv.setText("五级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 6) {
                holder.lvTv.setText("六级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 7) {
                holder.lvTv.setText("七级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 8) {
                holder.lvTv.setText("八级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 9) {
                holder.lvTv.setText("九级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 10) {
                holder.lvTv.setText("十级");
                holder.lvTv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.lv_shang_bg));
            }

            holder.context.setText("擅长领域：" + mList.get(position).getBeGoodName());

            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the counselor id as a string extra "userId",
                    // read from mList at the position this row was bound for.
                    startActivity(new Intent().putExtra("userId", mList.get(position).getId() + "").setClass(context, GuWenDetailActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll;
            TextView name, hospital;
            ImageView avatar;
            /**
             * Despite its name this field is the TextView for the specialty line, not an Android
             * Context.
             */
            TextView context;
            TextView lvTv;

            public MyViewHolder(View view) {
                super(view);
                ll = (LinearLayout) view.findViewById(R.id.ll);
                avatar = (ImageView) view.findViewById(R.id.my_header);
                name = (TextView) view.findViewById(R.id.name_tv);
                hospital = (TextView) view.findViewById(R.id.tv_hospital);
                lvTv = (TextView) view.findViewById(R.id.lv_tv);
                context = (TextView) view.findViewById(R.id.tv_context);
            }
        }
    }

}
