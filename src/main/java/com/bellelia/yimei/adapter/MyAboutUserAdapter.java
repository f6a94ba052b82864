/*
 * Feeds a RecyclerView with rows about other users for one of four lists chosen by type, and turns
 * taps on those rows into a profile or work screen. The item count is the list size plus one:
 * content rows first, then one footer row, while a null or empty list becomes a single no-data
 * row. Binding casts each element to MyAboutUserBean.DataBean.RowsBean and uses type to decide
 * which texts show. Avatar and row taps call getUserInfoById, which fetches the user's role from
 * the server and only then starts a detail activity.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.activity.WorksPhotoPreviewActivity;
import com.bellelia.yimei.bean.MyAboutUserBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * T is unchecked: every bind and click casts list elements to MyAboutUserBean.DataBean.RowsBean,
 * so a list holding anything else fails with ClassCastException when its row is bound.
 */
public class MyAboutUserAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * layout and holder class.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    Context context;
    List<T> list;
    LinearLayoutManager layoutManager;

    /**
     * Read at bind time and again inside click listeners, so a refresh with a new type also
     * changes what already-bound rows do when tapped.
     */
    private int type = 1;//1.我的关注，2.我的粉丝，3.获赞，4.评论

    public MyAboutUserAdapter(Context context, LinearLayoutManager layoutManager, List<T> list, int type) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    /**
     * Replaces the list reference and the type together, then notifyDataSetChanged makes every
     * visible row rebind under the new type.
     */
    public void refresh(List<T> list, int type) {
        this.list = list;
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer is always the last slot, the one added by getnumber beyond the list size.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_about_user_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only content rows carry data; the no-data and footer holders are not MyViewHolder, so
        // the cast below must be skipped for them.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            final MyViewHolder holder1 = (MyViewHolder) holder;
            // Types 1 and 2 show only name and avatar and hide contentll; because holders are
            // recycled, each branch sets visibility explicitly.
            if (type == 1) {
                holder1.name.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getNickname());
                GlideLoadUtils.getInstance().glideLoadAvatar(context, ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getAvatar(), holder1.avatar);
                holder1.contentll.setVisibility(View.GONE);

            } else if (type == 2) {
                holder1.name.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getNickname());
                GlideLoadUtils.getInstance().glideLoadAvatar(context, ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getAvatar(), holder1.avatar);
                holder1.contentll.setVisibility(View.GONE);
            } else if (type == 3) {
                holder1.name.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getNickname());
                GlideLoadUtils.getInstance().glideLoadAvatar(context, ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getAvatar(), holder1.avatar);
                holder1.content.setText("赞了你分享的作品");
                holder1.time.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getCreateTime());
                holder1.contentll.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                holder1.name.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getNickname());
                GlideLoadUtils.getInstance().glideLoadAvatar(context, ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getAvatar(), holder1.avatar);
                holder1.content.setText("评论：" + ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getReplyMsg());
                holder1.time.setText(((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getCreateTime());
                holder1.contentll.setVisibility(View.VISIBLE);
            }


            // position is captured when the row is bound and read again when the click happens;
            // the type check runs at click time too.
            holder1.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is acted on only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        String id = "";
                        // Type 1 opens the user from getFollowUserId, every other type from
                        // getUserId; "" + turns the value into a String, e.g. 42 becomes "42".
                        if (type == 1) {
                            id = "" + ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getFollowUserId();
                        } else {
                            id = "" + ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getUserId();
                        }
                        getUserInfoById(id);
                    }
                }
            });

            // Row taps branch on type: type 1 opens a user, types 3 and 4 open the liked or
            // commented work, and type 2 or any other value falls to the last branch.
            holder1.onlickll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityUtils.isFastClick()) {
                        if (type == 1) {
                            String id = "" + ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getFollowUserId();
                            getUserInfoById(id);
                        } else if (type == 3 || type == 4) {
                            // A row type of "2" opens WorksPhotoPreviewActivity, any other value
                            // WorksDetailActivity; both receive the same url and productionId
                            // extras.
                            if (((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getType().equals("2")) {
                                context.startActivity(new Intent().putExtra("url", ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getUrl())
                                        .putExtra("productionId", ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getProductionId())
                                        .setClass(context, WorksPhotoPreviewActivity.class));
                            } else {
                                context.startActivity(new Intent().putExtra("url", ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getUrl())
                                        .putExtra("productionId", ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getProductionId())
                                        .setClass(context, WorksDetailActivity.class));
                            }
                        } else {
                            String id = "" + ((MyAboutUserBean.DataBean.RowsBean) list.get(position)).getUserId();
                            getUserInfoById(id);
                        }
                    }
                }
            });
        }
        int lastVisibleItem = -1;
        int totalItemCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Adds one slot for the footer; with a null list it still returns 1, so the no-data row can be
     * shown.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holds the image of the no-data layout; binding never changes it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the progress bar of the footer layout; this adapter never shows or hides it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Views of item_my_about_user_list; onlickll is the row area whose taps open a user or a work.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        LinearLayout contentll;
        TextView content;
        TextView time;

        LinearLayout onlickll;

        public MyViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.avatar_img);
            name = view.findViewById(R.id.name_tv);
            contentll = view.findViewById(R.id.content_ll);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            onlickll = view.findViewById(R.id.onlick_ll);
        }
    }

    /**
     * Asks ApiService for the user's details with the token stored under "PERSONAL_TOKEN" (empty
     * if absent), then starts a screen from the returned role.
     */
    private void getUserInfoById(final String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // getData() is turned into a String and parsed again by Gson into
                        // UserDetail, so its string form must be JSON that UserDetail can read.
                        UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                        if (userDetail != null && userDetail.getData() != null) {
                            // Roles 1 and 5 open UserDetailActivity and role 2 opens
                            // GuWenDetailActivity; any other role, or missing data, opens nothing.
                            if (userDetail.getData().getUserRole() == 1 || userDetail.getData().getUserRole() == 5) {
                                context.startActivity(new Intent()
                                        .putExtra("userId", id)
                                        .setClass(context, UserDetailActivity.class));
                            } else if (userDetail.getData().getUserRole() == 2) {
                                context.startActivity(new Intent()
                                        .putExtra("userId", id)
                                        .setClass(context, GuWenDetailActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failed request only shows the throwable's message as a short toast.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
}
