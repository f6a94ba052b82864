/*
 * Lists praise received from other users, HuoKuaBean rows, in a RecyclerView using the same row
 * layout as the followed-users list. The item count is the list size plus one, so content rows are
 * followed by a footer, and a null or empty list gives a single no-data row. Binding maps each
 * row's boastType to a praise text, and tapping the avatar or the row calls getUserInfoById with
 * the row's userId. That call fetches the user's role and only then starts the matching detail
 * activity, or shows a toast when the request fails.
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
import com.bellelia.yimei.bean.HuoKuaBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * T is unchecked: binding and clicks cast each element to HuoKuaBean.DataBean.RowsBean, so any
 * other element type throws ClassCastException when its row is bound.
 */
public class MyHuoKuaAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    Context context;
    List<T> list;
    LinearLayoutManager layoutManager;

    public MyHuoKuaAdapter(Context context, LinearLayoutManager layoutManager, List<T> list) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }


    /**
     * Replaces the list reference and redraws all rows; the adapter keeps no other per-row state
     * to reset.
     */
    public void refresh(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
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

        // Reuses item_my_about_user_list, so MyViewHolder looks up the same ids as the
        // followed-users adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_about_user_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only content positions hold a MyViewHolder; binding the footer or no-data row skips this
        // block.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            MyViewHolder holder1 = (MyViewHolder) holder;

            holder1.name.setText(((HuoKuaBean.DataBean.RowsBean) list.get(position)).getNickname());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, ((HuoKuaBean.DataBean.RowsBean) list.get(position)).getAvatar(),holder1.avatar);

            // boastType 1 to 5 pick "praised your style", "figure", "nose", "eyes" or "chest"; any
            // other value leaves content as it was.
            if (((HuoKuaBean.DataBean.RowsBean) list.get(position)).getBoastType()==1) {
                holder1.content.setText("夸了你风格");
            }else if (((HuoKuaBean.DataBean.RowsBean) list.get(position)).getBoastType()==2) {
                holder1.content.setText("夸了你身材");
            }else if (((HuoKuaBean.DataBean.RowsBean) list.get(position)).getBoastType()==3) {
                holder1.content.setText("夸了你鼻子");
            }else if (((HuoKuaBean.DataBean.RowsBean) list.get(position)).getBoastType()==4) {
                holder1.content.setText("夸了你眼睛");
            }else if (((HuoKuaBean.DataBean.RowsBean) list.get(position)).getBoastType()==5) {
                holder1.content.setText("夸了你胸");
            }

            holder1.time.setText(((HuoKuaBean.DataBean.RowsBean) list.get(position)).getCreateTime());
            // The content area is set visible on each bind so that praise text and time always
            // show.
            holder1.contentll.setVisibility(View.VISIBLE);

            // Avatar and row taps behave the same: each opens the user from getUserId, with no
            // fast-click check, and uses the position captured at bind time.
            holder1.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = "" + ((HuoKuaBean.DataBean.RowsBean) list.get(position)).getUserId();
                    getUserInfoById(id);
                }
            });

            holder1.onlickll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = "" + ((HuoKuaBean.DataBean.RowsBean) list.get(position)).getUserId();
                    getUserInfoById(id);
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
     * One extra slot for the footer or no-data row; a null list still yields 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holds the no-data image; binding never touches it.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the footer progress bar; this adapter never changes it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * onlickll is the tappable row area and contentll wraps the praise text and time.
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
     * Sends the id and the token saved under "PERSONAL_TOKEN" (empty if unset) to
     * ApiService.getUserInfoById and handles the reply asynchronously.
     */
    private void getUserInfoById(final String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The body's getData() is turned into a String and parsed by Gson as
                        // UserDetail; a missing result or missing data starts nothing.
                        UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                        if (userDetail != null && userDetail.getData() != null) {
                            // Roles 1 and 5 go to UserDetailActivity, role 2 to
                            // GuWenDetailActivity, and other roles open no screen.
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
                        // Failure only shows the throwable's message in a short toast.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }

}
