/*
 * Shows a paged, searchable list of rows from ApiService, filtered by city, a part picked from a
 * popup, a sort order and the search box text. Each trigger (city pick, part or sort choice, text
 * edit, pull to refresh, scroll to end) updates the shared fields cityStr, parEnumStr, type and
 * page, then calls selectCounselorList, which reads them and either replaces the list on page 1 or
 * appends later pages. On creation the part options are requested, location permission is checked,
 * and the located city, or 全国 when location gives no entry or is denied, starts the first load.
 * Two popups are built on first tap, reused, and share one dimming background. Tapping a row opens
 * a detail screen when a token is stored, else the login screen.
 */
package com.bellelia.yimei.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.CityPickerActivity;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.LoginActivity;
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
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.NomalPopWindow;
import com.zaaach.citypicker.CheckPermissionsListener;
import com.zaaach.citypicker.utils.AndroidLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements CheckPermissionsListener so the fragment itself receives the location permission
 * outcome through onGranted or onDenied.
 */
public class GuweiFragment extends Fragment implements CheckPermissionsListener {
    /**
     * Built on the first showSortWindowBW call and reused afterwards; null until then.
     */
    private NomalPopWindow popupSortWindowBW;
    /**
     * Built on the first showSortWindowSort call and reused afterwards; null until then.
     */
    private NomalPopWindow popupSortWindowSort;
    /**
     * Dimming layer shown while a popup is open and hidden again when that popup is dismissed.
     */
    private FrameLayout fl_menu_bg;
    private View disView, sortDisView;
    private LinearLayout linDiss, sortLinDiss;
    private LinearLayoutManager mLayoutManager;
    private ItemAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Tags the location request so onRequestPermissionsResult ignores results that belong to other
     * requests.
     */
    private final static int PERMISSION_REQUEST_CODE = 2334;
    protected final String[] neededPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Rows currently shown: replaced by the server's list on page 1 and extended on later pages.
     * ItemAdapter reads this field directly when binding.
     */
    private List<GuWenBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Matched in onActivityResult to recognise the city picker's answer.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    /**
     * 1-based page index sent with each list request; stepped back by one when a later page comes
     * back empty.
     */
    private int page = 1;
    /**
     * Sort code sent to the server; starts at 1 and is set from sort when a sort row is picked.
     */
    int type = 1;
    EditText edit_query;
    RecyclerView mRecyclerView, bwRecyclerView,sortRecyclerView;
    TextView tv_buw, tv_sort;
    GuWenBWAdapter bwAdapter;
    GuWenSortAdapter sortAdapter;
    TextView city;
    AndroidLocationManager mInstance;
    /**
     * Part name sent as the part filter; starts empty and is set to the picked part's name.
     */
    String parEnumStr = "";
    /**
     * City sent with list requests; starts empty and is set from location or the city picker.
     */
    String cityStr = "";
    List<PartEnum.DataBean> partEnumList = new ArrayList<>();
    /**
     * Id of the picked part; its value at the moment the part popup is built is what
     * GuWenBWAdapter receives.
     */
    String bwid = "";
    /**
     * Labels for the sort popup, filled in onCreateView; a row index is mapped to a sort code in
     * showSortWindowSort.
     */
    List<String> sortList = new ArrayList<>();
    /**
     * Starts empty and becomes "1", "2" or "3" once a sort row is picked; its value at first build
     * of the sort popup is passed to GuWenSortAdapter.
     */
    String sort = "";//排序规则（1是智能排序，2是按顾问等级倒序，3是按好评度从高到低）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guwei, container, false);
        // Starts the part request before any views exist; its callback only touches partEnumList
        // and bwAdapter, and bwAdapter may still be null when it arrives.
        selectPartEnumList();
        // The order fixes row indices 0, 1 and 2, which the sort popup callback maps to codes "1",
        // "3" and "2".
        sortList.add("智能排序");
        sortList.add("按好评度从高到低");
        sortList.add("按顾问等级倒序");
        // init must run before location starts, because the location and permission callbacks
        // write the city label and the request reads edit_query and city.
        init(view);

        // Below API 23 permissions are granted at install, so location starts directly through
        // onGranted, which attaches the result listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onGranted();
        } else {
            // From API 23 each permission is checked first; the system dialog is shown only if one
            // is missing, otherwise onGranted runs at once.
            requestPermissions(getActivity(), neededPermissions, this);
        }
        return view;
    }

    /**
     * Receiver of the permission outcome, set by requestPermissions; onCreateView passes this
     * fragment.
     */
    private CheckPermissionsListener mListener;

    /**
     * Asks for every listed permission again if any one is missing, else reports granted straight
     * away. With a null activity it returns before storing the listener, so neither location nor
     * the first list load starts.
     */
    public void requestPermissions(Activity activity,
                                      @NonNull String[] permissions,
                                      @NonNull CheckPermissionsListener listener) {
        if (activity == null) {
            return;
        }
        mListener = listener;
        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            // The fragment's own two-argument requestPermissions is used so the answer arrives in
            // this fragment's onRequestPermissionsResult.
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            mListener.onGranted();
        }
    }

    /**
     * An empty grantResults, which the platform gives when the dialog is interrupted, produces
     * neither callback, so no first load happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, fine location, is checked. A denial calls onDenied.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mListener.onGranted();
                } else {
                    // Every requested permission is passed as denied, not only the refused one.
                    mListener.onDenied(Arrays.asList(permissions));
                }
            }
        }
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty list means all are held.
     * Example: fine granted and coarse refused gives a list holding only coarse.
     */
    private List<String> findDeniedPermissions(Activity activity, @NonNull String... permissions) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * Binds the views and attaches every list trigger; each trigger sets page before calling
     * selectCounselorList so the request asks for the intended page.
     */
    private void init(View view) {
        edit_query = view.findViewById(R.id.edit_query);
        fl_menu_bg=view.findViewById(R.id.fl_menu);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_buw = view.findViewById(R.id.tv_bw);
        tv_sort = view.findViewById(R.id.tv_sort);
        city = view.findViewById(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    // Passes the current city under the "city" extra; the choice comes back
                    // through onActivityResult with REQUEST_CODE_PICK_CITY.
                    startActivityForResult(new Intent(getActivity(), CityPickerActivity.class)
                            .putExtra("city", cityStr), REQUEST_CODE_PICK_CITY);
                }
            }
        });

        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the same list object as mList; later loads hand it the current
        // mList through refresh.
        mAdapter = new ItemAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull to refresh reloads from page 1; the spinner is stopped in both callbacks of the
        // request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectCounselorList(cityStr);
            }
        });
        // Reaching the end asks for the next page. If that page is empty, the success callback
        // steps page back, so page 3 empty leaves page at 2 and the next scroll asks for 3 again.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectCounselorList(cityStr);
            }
        });

        // Opens the part popup anchored under this tab.
        tv_buw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortWindowBW(v);
            }
        });
        // Opens the sort popup anchored under this tab.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortWindowSort(v);
            }
        });

        //动态监听输入框进行搜索
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a request starting from the first page.
                page = 1;
                selectCounselorList(cityStr);
            }
        });
    }

    @Override
    public void onGranted() {
        // The listener is attached before startLocation is called, and one lookup is started per
        // onGranted call.
        mInstance = AndroidLocationManager.getInstance(getActivity());
        mInstance.setOnLocationListener(new AndroidLocationManager.OnLocationListener() {
            @Override
            public void onResult(boolean success, AndroidLocationManager.LocationResultEntry entry) {
                // The success flag is not read; only whether an entry came back picks the branch.
                if (entry != null) {
                    cityStr = entry.getCity();
                    // The label is updated to the located city, which is then sent.
                    city.setText(cityStr);
                    selectCounselorList(cityStr);
                } else {
                    // cityStr keeps its old value here; the 全国 label alone makes
                    // selectCounselorList send an empty city.
                    city.setText("全国");
                    selectCounselorList("全国");
                }
            }
        });
        mInstance.startLocation();
    }

    /**
     * Shows a toast, then loads the same way as a failed location: the 全国 label makes the request
     * send an empty city.
     */
    @Override
    public void onDenied(List<String> deniedPermissions) {
        Toast.makeText(getActivity(), "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
        city.setText("全国");
        selectCounselorList("全国");
    }

    /**
     * Builds the part popup on first call and reuses it after. Each call re-binds the closing
     * taps, shows the popup under source, fades in the shared background and switches tv_buw to
     * its open look; the dismiss listener reverses both.
     */
    protected void showSortWindowBW(View source) {
        if (popupSortWindowBW == null) {
            LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflate the custom layout/view
            View customView = inflater.inflate(R.layout.pop_gw_bw, null);
            linDiss = customView.findViewById(R.id.car_type_ll);
            disView = customView.findViewById(R.id.disView);
            bwRecyclerView=customView.findViewById(R.id.recyclerView);
            bwRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // bwid is passed as it stands at build time; later picks change the field but not the
            // value this adapter got.
            bwAdapter = new GuWenBWAdapter(getActivity(), partEnumList,bwid, new MyOnItemCallBackListener() {
                @Override
                public void onItemCallBack(int position) {
                    bwid = partEnumList.get(position).getId();
                    parEnumStr = partEnumList.get(position).getName();
                    tv_buw.setText(partEnumList.get(position).getName());
                    page = 1;
                    selectCounselorList(cityStr);
                    popupSortWindowBW.dismiss();
                }
            });
            bwRecyclerView.setAdapter(bwAdapter);
            // Initialize a new instance of popup window
            popupSortWindowBW = new NomalPopWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            popupSortWindowBW.update();

            popupSortWindowBW.setTouchable(true);
            popupSortWindowBW.setFocusable(true);
            popupSortWindowBW.setOutsideTouchable(true);
            // 设置窗口动画
            popupSortWindowBW.setAnimationStyle(R.style.mypopwindow_anim_style);
            customView.setFocusableInTouchMode(true);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            int screenWidth = wm.getDefaultDisplay().getWidth() / 3;

            int popupWidth = popupSortWindowBW.getWidth() / 3;
        }
        // Set on every show; taps on disView or on the car_type_ll container both close the popup
        // and so run the dismiss listener.
        disView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowBW.dismiss();
            }
        });
        linDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowBW.dismiss();
            }
        });
        // Anchored under the tapped tab with no offset.
        popupSortWindowBW.showAsDropDown(source, 0, 0);
        // 背景隐藏时显示背景
        if (fl_menu_bg.getVisibility() == View.GONE) {
            // 渐显动画效果
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            // The fade from 0.1 to full opacity over 300 ms runs only when the background was
            // hidden.
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            // false gives the down arrow and hint colour that mark the tab as open.
            setTagStatus(tv_buw, false);
        }
        // Replaced on every show; fades the background from full to 0.1 over 300 ms, hides it, and
        // restores the tab's up arrow and black2 text.
        popupSortWindowBW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 让背景变为原来的颜色
                Animation animation = new AlphaAnimation(1f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                // 背景消失
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_buw, true);
            }
        });
    }

    /**
     * Same build-once, show-many flow as showSortWindowBW, but for sortList and tv_sort; both
     * popups drive the same fl_menu_bg.
     */
    protected void showSortWindowSort(View source) {
        if (popupSortWindowSort == null) {
            LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflate the custom layout/view
            View customView = inflater.inflate(R.layout.pop_gw_sort, null);
            sortLinDiss = customView.findViewById(R.id.car_type_ll);
            sortDisView = customView.findViewById(R.id.disView);
            sortRecyclerView=customView.findViewById(R.id.recyclerView);
            sortRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // sort is passed as it stands at build time, which is the empty string if no sort was
            // picked before the first open.
            sortAdapter = new GuWenSortAdapter(getActivity(), sortList,sort, new MyOnItemCallBackListener() {
                @Override
                public void onItemCallBack(int position) {
                    // The popup row index maps to the sort code: 0 sends "1", 1 sends "3", and 2
                    // sends "2". The tab label names the chosen row.
                    if(position==0){
                        sort="1";
                        tv_sort.setText("智能排序");
                    }else if(position==1){
                        sort="3";
                        tv_sort.setText("按好评度从高到低");
                    }else if(position==2){
                        sort="2";
                        tv_sort.setText("按顾问等级倒序");
                    }
                    // type is what the request sends, while sort is the string form. Example:
                    // picking row 1 sets sort to "3" and type to 3.
                    type = Integer.parseInt(sort);
                    page = 1;
                    selectCounselorList(cityStr);
                    popupSortWindowSort.dismiss();
                }
            });
            sortRecyclerView.setAdapter(sortAdapter);
            // Initialize a new instance of popup window
            popupSortWindowSort = new NomalPopWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            popupSortWindowSort.update();

            popupSortWindowSort.setTouchable(true);
            popupSortWindowSort.setFocusable(true);
            popupSortWindowSort.setOutsideTouchable(true);
            // 设置窗口动画
            popupSortWindowSort.setAnimationStyle(R.style.mypopwindow_anim_style);
            customView.setFocusableInTouchMode(true);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            int screenWidth = wm.getDefaultDisplay().getWidth() / 3;

            int popupWidth = popupSortWindowSort.getWidth() / 3;
        }
        sortDisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSort.dismiss();
            }
        });
        sortLinDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSortWindowSort.dismiss();
            }
        });
        popupSortWindowSort.showAsDropDown(source, 0, 0);
        // 背景隐藏时显示背景
        if (fl_menu_bg.getVisibility() == View.GONE) {
            // 渐显动画效果
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(animation);
            setTagStatus(tv_sort, false);
        }
        popupSortWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 让背景变为原来的颜色
                Animation animation = new AlphaAnimation(1f, 0.1f);
                animation.setDuration(300);
                fl_menu_bg.setAnimation(animation);
                // 背景消失
                fl_menu_bg.setVisibility(View.GONE);
                setTagStatus(tv_sort, true);
            }
        });
    }

    /**
     * true shows the up arrow with black2 text, used when a popup closes; false shows the down
     * arrow with text_hint text, used when one opens. The arrow sits to the right of the text.
     */
    public void setTagStatus(TextView tv, boolean b) {
        if (b) {
            Drawable drawable = getResources().getDrawable(R.mipmap.gw_up);
            tv.setTextColor(getResources().getColor(R.color.black2));
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.gw_down);
            tv.setTextColor(getResources().getColor(R.color.text_hint));
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Fetches the part options. The response's data is turned into text by string concatenation
     * and parsed by Gson into PartEnum; a failure is ignored and leaves partEnumList as it was.
     */
    private void selectPartEnumList() {
        HttpUtils.getInstance().create(ApiService.class)
                .selectPartEnumList()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        String json = "" + response.body().getData();
                        PartEnum bean = gson.fromJson(json, PartEnum.class);
                        if (bean.getData() != null) {
                            // This fills the existing list object, so the part popup sees the
                            // loaded parts even if it was built earlier.
                            partEnumList.clear();
                            partEnumList.addAll(bean.getData());
                            if (bwAdapter != null) {
                                bwAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends search text, city, part name, sort type, page and the page size BaseParams.intROWS.
     * The parameter hides the cityStr field, and the city is sent only when the label is not 全国: a
     * 全国 label with cityStr set still sends an empty city.
     */
    private void selectCounselorList(String cityStr) {
        HttpUtils.getInstance().create(ApiService.class)
                .selectCounselorList(edit_query.getText().toString(),
                        city.getText().toString().equals("全国") ? "" : cityStr, parEnumStr,
                        type, page, BaseParams.intROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        Gson gson = new Gson();
                        String json = "" + response.body().getData();
                        GuWenBean bean = gson.fromJson(json, GuWenBean.class);
                        // Missing data or rows leave the list untouched, but the spinner is still
                        // stopped below.
                        if (bean.getData() != null) {
                            if (bean.getData().getRows() != null) {
                                // page is read when the answer arrives. Page 1 replaces mList with
                                // the server's list; a later empty page steps page back, so an
                                // empty page 2 sets page to 1 and the next scroll asks for page 2
                                // again.
                                if (page == 1) {
                                    mList = bean.getData().getRows();
                                } else {
                                    if (bean.getData().getRows().size() == 0) {
                                        page -= 1;
                                    } else {
                                        mList.addAll(bean.getData().getRows());
                                    }
                                }
                                // Hands the adapter the current mList and redraws every row.
                                mAdapter.refresh(mList);
                            }
                        }
                        // Stops the pull-to-refresh spinner whether or not rows came back.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed request keeps the current rows and page and only stops the
                        // spinner.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Binds rows to guwen_item views. The row count comes from the list given through the
     * constructor or refresh, while binding reads the outer mList; after each refresh both refer
     * to the same list.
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

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // 给cell绑定xml布局
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.guwen_item, viewGroup, false));
            return holder;
        }

        /**
         * Loads the avatar with rounded corners, shows the nickname, the level badge and the text
         * after the 擅长领域 label, then sets the row tap.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context,
                    mList.get(position).getAvatar(), null, holder.avatar);

            holder.name.setText("" + mList.get(position).getNickname());
            // Levels 1 to 3 use lv_xia_bg, 4 to 6 lv_zhong_bg and 7 to 10 lv_shang_bg. Example:
            // level 5 shows 五级 on lv_zhong_bg.
            if (mList.get(position).getLevel() == 1) {
                holder.lvTv.setText("一级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 2) {
                holder.lvTv.setText("二级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 3) {
                holder.lvTv.setText("三级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_xia_bg));
            } else if (mList.get(position).getLevel() == 4) {
                holder.lvTv.setText("四级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 5) {
                holder.lvTv.setText("五级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 6) {
                holder.lvTv.setText("六级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_zhong_bg));
            } else if (mList.get(position).getLevel() == 7) {
                holder.lvTv.setText("七级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 8) {
                holder.lvTv.setText("八级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 9) {
                holder.lvTv.setText("九级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_shang_bg));
            } else if (mList.get(position).getLevel() == 10) {
                holder.lvTv.setText("十级");
                holder.lvTv.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.mipmap.lv_shang_bg));
            }

            holder.context.setText("擅长领域：" + mList.get(position).getBeGood());

            // A non-empty PERSONAL_TOKEN in SPUtils opens GuWenDetailActivity with the row id as
            // the string extra userId; an empty or absent token, which defaults to "", opens
            // LoginActivity.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent().putExtra("userId", "" + mList.get(position).getId())
                                .setClass(context, GuWenDetailActivity.class));
                    } else {
                        startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
                    }
                }
            });
        }

        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        /**
         * Holds one row's views; the context field is the TextView that shows the text after the
         * 擅长领域 label.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll;
            ImageView avatar;
            TextView name, lvTv, context;

            public MyViewHolder(View itemView) {
                super(itemView);
                ll = (LinearLayout) itemView.findViewById(R.id.ll);
                avatar = (ImageView) itemView.findViewById(R.id.my_header);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                lvTv = (TextView) itemView.findViewById(R.id.lv_tv);
                context = (TextView) itemView.findViewById(R.id.tv_context);
            }
        }
    }

    /**
     * Only a successful answer from the city picker is handled: picked_city becomes both the city
     * field and label, and the list reloads from page 1. A cancelled picker leaves everything as
     * it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 选择城市页面回调
         */
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_CITY) {
            cityStr = data.getStringExtra("picked_city");
            city.setText(cityStr);
            page = 1;
            selectCounselorList(cityStr);
        }
    }
}
