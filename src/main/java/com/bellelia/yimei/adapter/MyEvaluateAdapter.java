/*
 * Shows evaluation rows from GuWenEvaluate, each with avatar, nickname, content, time and a star
 * rating, in a RecyclerView. The item count is the list size plus one, so content rows are
 * followed by a footer, and a null or empty list gives a single no-data row. getItemViewType
 * decides the slot kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills only content rows. refresh swaps in a new list and redraws everything.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.GuWenEvaluate;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.RatingBar;

import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    Activity activity;
    Context context;
    List<GuWenEvaluate.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    public MyEvaluateAdapter(Activity activity, Context context, List<GuWenEvaluate.DataBean.RowsBean> list, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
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


    /**
     * Swaps in the list reference passed in and rebinds every row through notifyDataSetChanged.
     */
    public void refresh(List<GuWenEvaluate.DataBean.RowsBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each view type gets its own layout and holder; content rows use item_guwen_pinglun.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_guwen_pinglun, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer and no-data holders are not MyViewHolder, so only content positions reach the
        // cast.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            MyViewHolder holder1 = (MyViewHolder) holder;

            GlideLoadUtils.getInstance().glideLoadAvatar(context, list.get(position).getUserAvatar(), holder1.avatar);
            holder1.name.setText(list.get(position).getNickname());
            holder1.content.setText(list.get(position).getContent());
            holder1.time.setText(list.get(position).getCreateTime());


            // Recycled holders keep their old rating, so the bar is reset on every bind with this
            // row's getGradeNum as the star value.
            holder1.ratingBar.setClickable(true);
            holder1.ratingBar.setStar(list.get(position).getGradeNum());
            holder1.ratingBar.setStepSize(RatingBar.StepSize.Full);
            holder1.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float mark) {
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
     * The extra slot is the footer, or with no data the no-data row, so the count is never below
     * 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holds the no-data image; binding leaves it unchanged.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holds the footer's progress bar; this adapter never changes it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Views of item_guwen_pinglun; the avatar id here is R.id.avatar, and the rating bar is the
     * project's own RatingBar class.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView content;
        TextView time;

        RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name_tv);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);

            ratingBar = view.findViewById(R.id.rb);
        }
    }
}
