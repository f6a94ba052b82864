/*
 * Drives a RecyclerView whose rows are product entries followed by one footer holding a progress
 * bar, or a single placeholder row when there are no entries. getnumber always counts one extra
 * slot, getItemViewType turns that slot into the footer or the placeholder, and onCreateViewHolder
 * inflates the layout that matches the type. The three refresh overloads replace the list, the
 * user details or the stored number, and each one triggers a full redraw.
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
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.bean.UserDetailProduction;

import java.util.List;

public class GuWenDeailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The three view type codes are returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;//内容
    private static final int TYPE_FOOTER = 1;//底部
    private static final int TYPE_NODATA = 2;//没数据
    List<UserDetailProduction.DataBean.RowsBean> list;
    Activity activity;
    Context context;
    LinearLayoutManager layoutManager;
    int data;

    UserDetail.DataBean userInfo;

    public GuWenDeailAdapter(Activity activity, Context context, List<UserDetailProduction.DataBean.RowsBean> list, LinearLayoutManager layoutManager, int data) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.data = data;
    }


    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives a count of one, so the lone row at position 0 becomes the
        // placeholder instead of a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        //判断底部
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }


    public void refresh(List<UserDetailProduction.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh(UserDetail.DataBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void refresh(int fromItem, boolean firstLoad) {
        this.data = fromItem;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_guwen_detail, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Placeholder and footer rows get no binding. The cast to MyViewHolder holds because
        // onCreateViewHolder builds that holder for exactly the content view type.
        if (getItemViewType(position) == TYPE_NODATA||getItemViewType(position) == TYPE_FOOTER) {
        }else{
            MyViewHolder holder=(MyViewHolder) viewHolder;

        }
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount =layoutManager.getItemCount();
        int visibleItemCount =layoutManager.getChildCount();
    }



    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Entry count plus one for the trailing footer or placeholder. A null list counts as zero
     * entries.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }



    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View convertView) {
            super(convertView);
            // The footer's progress bar is looked up once here by pb_progress.
            contentLoadingProgressBar = (ContentLoadingProgressBar) convertView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;
        public NoDataViewHolder(View convertView) {
            super(convertView);
            noDataImg = (ImageView) convertView.findViewById(R.id.no_data_img);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView attentionCount;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
