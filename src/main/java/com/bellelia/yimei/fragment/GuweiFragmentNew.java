/*
 * Shows a searchable, paged list of counselors with a fixed grid of ten category shortcuts as the
 * list header, filtered by a city that starts as the default province and can be changed through a
 * picker screen. Every load goes through selectCounselorList, which is called on creation,
 * pull-to-refresh, scrolling to the bottom, each edit of the query box and a returned city pick;
 * it reads the shared fields page, type, parEnumStr, the query text and the city label. Each load
 * takes a number from requestSeq, so only the newest request may update the list, and isRequest
 * keeps a second refresh or load-more from starting while one is pending. On API 23 and above,
 * location permissions are checked at view creation and reported through the
 * CheckPermissionsListener callbacks this fragment implements.
 */
package com.bellelia.yimei.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenActivity;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.ProvinceActivity;
import com.bellelia.yimei.adapter.GWAdapter;
import com.bellelia.yimei.adapter.GWHeadAdapter;
import com.bellelia.yimei.bean.GuWenBean;
import com.bellelia.yimei.bean.HomePartEnum;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.view.CustomGridView;
import com.zaaach.citypicker.CheckPermissionsListener;
import com.zaaach.citypicker.utils.AndroidLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GuweiFragmentNew extends Fragment implements CheckPermissionsListener {

    EditText editQuery;
    ListView mRecyclerView;
    TextView city;
    //进度条
    private SwipeRefreshLayout refreshLayout;

    /**
     * Request code for the city picker; onActivityResult reacts only to this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;

    AndroidLocationManager mInstance;

    /**
     * Callback target for the permission check; it is set in requestPermissions before any result
     * can arrive, so onRequestPermissionsResult can call it.
     */
    private CheckPermissionsListener mListener;
    private static final int PERMISSION_REQUEST_CODE = 2334;
    /**
     * Both location permissions are requested together; any one not yet granted triggers a system
     * request for the whole array.
     */
    protected final String[] neededPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Rows currently shown; page 1 replaces this reference with the response rows and later pages
     * append to it, and each change is pushed to mAdapter.refresh.
     */
    private List<GuWenBean.DataBean.RowsBean> mList = new ArrayList<>();
    private GWAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * 1-based page sent with each load; scrolling to the end increments it before the request, and
     * an empty later page or a failure takes it back down.
     */
    private int page = 1;
    /**
     * Sent unchanged with every load, as is parEnumStr below.
     */
    int type = 1;
    String parEnumStr = "";

    /**
     * City used for list loads; set to defStr in onCreate and replaced by the picker result.
     */
    String cityStr = "";
    List<HomePartEnum.DataBean> partEnumList = new ArrayList<>();
    GWHeadAdapter adapter;
    CustomGridView customGridView;
    /**
     * True when no refresh or load-more request is pending; those two triggers return early while
     * it is false, and every accepted response or failure sets it back to true.
     */
    boolean isRequest = true;
    /**
     * Incremented per request; a callback whose captured number no longer matches belongs to a
     * superseded request and is ignored.
     */
    private int requestSeq = 0;
    /**
     * Default province used before any city is picked, both for cityStr and the first load.
     */
    String defStr = "安徽省";

    public GuweiFragmentNew() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityStr = defStr;
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guwei_new, container, false);
        init(view);
        selectPartEnumList();
        // Below API 23 permissions are granted at install time, so location can start at once;
        // from 23 on they must be checked and requested at runtime.
        if (Build.VERSION.SDK_INT < 23) {
            AndroidLocationManager.getInstance(getActivity()).startLocation();
        } else {
            //动态获取定位权限
            requestPermissions(getActivity(), neededPermissions, GuweiFragmentNew.this);
        }

        // The first load uses defStr directly, without waiting for the location or permission
        // result.
        selectCounselorList(defStr);
        return view;
    }

    //动态获取权限定位管理类
    public void requestPermissions(Activity activity, String[] permissions, CheckPermissionsListener listener) {
        if (activity == null) {
            return;
        }
        mListener = listener;
        List<String> deniedList = findDeniedPermissions(activity, permissions);
        if (!deniedList.isEmpty()) {
            //说明没有授权
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides the outcome: if fine location is granted, onGranted
        // runs even when coarse was refused. An empty result array calls neither callback.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("retrofit_log1", cityStr + "555555555555555");
                mListener.onGranted();
            } else if (grantResults.length > 0) {
                // The whole requested array is passed as denied, not only the refused entries.
                mListener.onDenied(Arrays.asList(permissions));
            }
        }
    }

    @Override
    public void onDenied(List<String> deniedPermission) {
        Toast.makeText(getActivity(), "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the subset of the given permissions not yet granted, in input order; an empty list
     * means all are held.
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


    private void init(View view) {
        editQuery = (EditText) view.findViewById(R.id.edit_query);
        mRecyclerView = (ListView) view.findViewById(R.id.recyclerView);
        city = (TextView) view.findViewById(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick gates the tap, and the current city is passed to the picker as the
                // "city" extra.
                if (ActivityUtils.isFastClick()) {
                    startActivityForResult(new Intent(getActivity(), ProvinceActivity.class)
                            .putExtra("city", cityStr), REQUEST_CODE_PICK_CITY);
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);// 有Swipe的下拉刷新控件
        mLayoutManager = new LinearLayoutManager(getActivity());

        mAdapter = new GWAdapter(getContext(), mList);
        // The header is inflated without a parent and added before setAdapter, since older
        // ListView versions require header views to be added before an adapter is set.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.header_gw, null);
        customGridView = (CustomGridView) inflate.findViewById(R.id.custom_gridView);
        adapter = new GWHeadAdapter(getActivity(), partEnumList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The tapped category's id and name are sent along with the city label's visible
                // text, not cityStr.
                startActivity(new Intent()
                        .putExtra("id", "" + partEnumList.get(position).getId())
                        .putExtra("name", "" + partEnumList.get(position).getName())
                        .putExtra("city", city.getText().toString())
                        .setClass(getActivity(), GuWenActivity.class));
            }
        });
        customGridView.setAdapter(adapter);
        mRecyclerView.addHeaderView(inflate);
        mRecyclerView.setAdapter(mAdapter);

        // 下拉刷新控件颜色设置
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 加载布局设置背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        // 下拉刷新监听
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!isRequest) {
                            return;
                        }
                        // A refresh restarts from page 1, so the success handler replaces the list
                        // instead of appending.
                        page = 1;
                        isRequest = false;
                        selectCounselorList(cityStr);
                    }
                });
        // 滑动底部监听，实现底部加载更多
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // getCount includes the header view, so with 1 header and 10 rows the count is 11
                // and the check passes when position 10, the last row, is visible.
                if (i == SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView
                        .getCount() - 1) {
                    if (!isRequest) {
                        return;
                    }
                    // The page is advanced before the request; if it fails or returns no rows, the
                    // callbacks step it back so the same page is asked for again next time.
                    page++;
                    isRequest = false;
                    selectCounselorList(cityStr);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing does not check or clear isRequest; a pending load is superseded through
                // requestSeq instead, and this newest request clears isRequest when it completes.
                page = 1;
                selectCounselorList(cityStr);
            }
        });

    }

    /**
     * The parameter hides the field of the same name. If the city label reads "全国" an empty city
     * is sent, otherwise the given city; the query text, type, parEnumStr, current page and the
     * fixed row count go along with it.
     */
    private void selectCounselorList(String cityStr) {
        final int seq = ++requestSeq;
        HttpUtils.getInstance().create(ApiService.class)
                .selectCounselorList(editQuery.getText().toString(), city.getText().toString()
                        .equals("全国") ? "" : cityStr, parEnumStr, type, page, BaseParams.intROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequest = true;
                        Gson gson = new Gson();
                        // The response's data field is turned into a string and parsed again as a
                        // GuWenBean.
                        GuWenBean guWenBean = gson.fromJson(response.body().getData() + "", GuWenBean.class);
                        if (guWenBean.getData() != null) {
                            if (guWenBean.getData().getRows() != null) {
                                // The page checked here is the field's value when the response
                                // arrives.
                                if (page == 1) {
                                    mList = guWenBean.getData().getRows();
                                } else {
                                    if (guWenBean.getData().getRows().size() == 0) {
                                        // An empty later page means there is nothing past the
                                        // previous page; for example, if page 3 returns no rows,
                                        // page drops back to 2 and the next scroll asks for 3
                                        // again.
                                        --page;
                                    } else {
                                        mList.addAll(guWenBean.getData().getRows());
                                    }
                                }
                                mAdapter.refresh(mList);
                            }
                        }
                        // The spinner is stopped after any accepted response, including one whose
                        // data or rows are null.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isRequest = true;
                        // Only load-more requests roll the page back; page 1 stays at 1 after a
                        // failed refresh.
                        if (page > 1) page--;
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 接收其他Activity返回过来的值，从而能作出后续的操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_CITY) {
                page = 1;
                // The picker hands back its choice in "picked_city"; the label and the field are
                // both updated before the reload from page 1.
                cityStr = data.getStringExtra("picked_city");
                city.setText(cityStr);
                selectCounselorList(cityStr);
            }
        }
    }

    /**
     * Fills the header grid with ten fixed categories, ids "1" to "10", each with a name and icon.
     * It must run after init, which creates the adapter refreshed at the end.
     */
    private void selectPartEnumList() {
        partEnumList.clear();
        for (int i = 1; i < 11; i++) {
            HomePartEnum.DataBean dataBean = new HomePartEnum.DataBean();
            dataBean.setId("" + i);
            if (i == 1) {
                dataBean.setName("玻尿酸");
                dataBean.setIcon(R.mipmap.gw_icon1);
            } else if (i == 2) {
                dataBean.setName("皮肤美容");
                dataBean.setIcon(R.mipmap.gw_icon2);
            } else if (i == 3) {
                dataBean.setName("眼部整形");
                dataBean.setIcon(R.mipmap.gw_icon3);
            } else if (i == 4) {
                dataBean.setName("鼻部整形");
                dataBean.setIcon(R.mipmap.gw_icon4);
            } else if (i == 5) {
                dataBean.setName("脂肪填充");
                dataBean.setIcon(R.mipmap.gw_icon5);
            } else if (i == 6) {
                dataBean.setName("胸部整形");
                dataBean.setIcon(R.mipmap.gw_icon6);
            } else if (i == 7) {
                dataBean.setName("牙齿美容");
                dataBean.setIcon(R.mipmap.gw_icon7);
            } else if (i == 8) {
                dataBean.setName("半永久妆");
                dataBean.setIcon(R.mipmap.gw_icon8);
            } else if (i == 9) {
                dataBean.setName("美体塑形");
                dataBean.setIcon(R.mipmap.gw_icon9);
            } else if (i == 10) {
                dataBean.setName("植发美发");
                dataBean.setIcon(R.mipmap.gw_icon10);
            }
            partEnumList.add(dataBean);
        }
        adapter.refresh(partEnumList);

    }

    @Override
    public void onGranted() {
    }

    /**
     * RecyclerView adapter for counselor rows, laid out with R.layout.guwen_item; its count comes
     * from the list it holds.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        Context context;
        List<GuWenBean.DataBean.RowsBean> list;

        public ItemAdapter(Context context, List<GuWenBean.DataBean.RowsBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Swaps in the given list reference and redraws every item.
         */
        public void refresh(List<GuWenBean.DataBean.RowsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.guwen_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, mList.get(position).getAvatar(),
                    null, holder.avatar);
            holder.name.setText(mList.get(position).getNickname() + "");

            // Levels 1–3, 4–6 and 7–10 share a background each; a level outside 1–10 sets neither
            // the text nor the background.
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
            //擅长领域
            holder.context.setText("擅长领域：" + mList.get(position).getBeGood());
            //底部跳转到详情
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the row's id as the "userId" string extra.
                    startActivity(new Intent()
                            .putExtra("userId", mList.get(position).getId() + "")
                            .setClass(context, GuWenDetailActivity.class));
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout ll;
            ImageView avatar;
            TextView name;
            TextView lvTv;
            TextView context;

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
}
