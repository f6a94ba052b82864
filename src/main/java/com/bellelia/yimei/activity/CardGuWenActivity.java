/*
 * Shows a paged list of counselors to choose from and opens a chat with the one the user taps.
 * selectCounselorList() fetches the page held in page: pull-to-refresh sets page back to 1,
 * reaching the end of the list moves it forward, and the callback replaces or extends mList before
 * handing it to the adapter. Tapping a row sends a follow request for that counselor and opens a
 * RongIM private conversation whose target is the counselor's id.
 */
package com.bellelia.yimei.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.GuWenBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CardGuWenActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    private ItemAdapter mAdapter;
    private List<GuWenBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Pages are counted from 1 and this holds the last page that was requested; the response
     * handlers move it back when a later page comes back empty or fails.
     */
    private int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_card_guwei);
        initTitlebar("选择顾问", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        init();
    }

    @Override
    protected void initData() {

    }

    private void init() {

        // Views are looked up by hand here; the ButterKnife.bind call in loadContentView sets none
        // of these fields.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the same list object as mList; after a page-1 load mList is a
        // new object, which refresh() hands over.
        mAdapter = new ItemAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);


        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉加载圆圈的背景
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Starting from page 1 makes the callback replace the whole list instead of
                // appending to it.
                page = 1;
                selectCounselorList();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; an empty or failed response rolls it
                // back in selectCounselorList().
                page++;
                selectCounselorList();
            }
        });
        // Loads the first page as soon as the screen is built.
        selectCounselorList();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }


    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        Context context;
        List<GuWenBean.DataBean.RowsBean> list;

        public ItemAdapter(Context context, List<GuWenBean.DataBean.RowsBean> data) {
            this.context = context;
            this.list = data;
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        public void refresh(List<GuWenBean.DataBean.RowsBean> data) {
            this.list = data;
            this.notifyDataSetChanged();
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public ItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guwen_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemAdapter.MyViewHolder holder, final int position) {
            // Row data is read from the activity's mList, while getItemCount() uses list; every
            // call to refresh() passes mList, so both hold the same rows.
            GlideLoadUtils.getInstance().glideLoadRoundedCorners(context, mList.get(position).getAvatar(), null, holder.avatar);
            holder.name.setText(mList.get(position).getNickname() + "");
            holder.hospital.setText("" + mList.get(position).getHospital());
            // Levels 1–3 use lv_xia_bg, 4–6 use lv_zhong_bg and 7–10 use lv_shang_bg; any other
            // level sets neither the text nor the background.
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
            // position is the one captured when the row was bound and is used to look up the
            // counselor when the row is tapped.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing unless ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        // The follow request does not wait for a reply; the conversation opens
                        // right away, with the counselor's nickname as its title.
                        setYmCounselorAttention("" + mList.get(position).getId());
                        RongIM.getInstance().startConversation(CardGuWenActivity.this, Conversation.ConversationType.PRIVATE, "" + mList.get(position).getId(), mList.get(position).getNickname());
                    }
                }
            });
        }

        /**
         * 请求关注数据
         */
        private void setYmCounselorAttention(String mId) {
            // Sends the counselor id together with the stored personal token; success and failure
            // are both ignored.
            HttpUtils.getInstance().create(ApiService.class)
                    .setYmCounselorAttention(mId, "" + SPUtils.get(getApplicationContext(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable e) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            if (list != null)
                return list.size();
            return 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView avatar;
            TextView name;
            TextView hospital;
            TextView lvTv;
            TextView context;
            LinearLayout ll;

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

    /**
     * Each request asks for BaseParams.intROWS rows of the current page.
     */
    private void selectCounselorList() {
        HttpUtils.getInstance().create(ApiService.class).queryCounselorList(page, BaseParams.intROWS).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                GuWenBean body = new Gson().fromJson("" + response.body().getData(), GuWenBean.class);
                // If the data or its rows are null, the list stays as it was and page is not moved
                // back; only the refresh spinner is stopped.
                if (body.getData() != null && body.getData().getRows() != null) {
                    if (page == 1) {
                        mList = body.getData().getRows();
                    } else {
                        // An empty later page moves page back, e.g. page 3 returns no rows, so
                        // page goes back to 2 and the next scroll asks for page 3 again.
                        if (body.getData().getRows().size() == 0) {
                            page = page - 1;
                        } else {
                            mList.addAll(body.getData().getRows());
                        }
                    }
                    mAdapter.refresh(mList);
                }
                // The refresh spinner is stopped after every success, whether or not rows arrived.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Only pages beyond the first are moved back, so a failed first load or refresh
                // keeps page at 1.
                if (page > 1) page = page - 1;
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent MsgFragment) {
        super.onActivityResult(requestCode, resultCode, MsgFragment);
    }
}
