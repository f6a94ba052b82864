/*
 * Shows a user's posts as rows, then a footer row, or a single no-data row when the list is null
 * or empty. Each post shows its text, creation time and optional topic tags, plus an image grid or
 * a video thumbnail depending on its type. getItemViewType maps each position to one of the three
 * row kinds, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills only
 * content rows.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.GuWenAnLi;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.searchView.FlowLayout;
import com.bellelia.yimei.view.searchView.TagAdapter;
import com.bellelia.yimei.view.searchView.TagFlowLayout;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserAnLiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    /**
     * Backing rows: a position n below size maps to list.get(n), and position size is the footer.
     */
    List<GuWenAnLi.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;

    public UserAnLiAdapter(Context context, LinearLayoutManager layoutManager, List<GuWenAnLi.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void refresh(List<GuWenAnLi.DataBean.RowsBean> floorRankingBeans) {
        this.list = floorRankingBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list and an empty list both give one row: getnumber() returns 1 for null and 0 +
        // 1 for empty. That row is the no-data view.
        if (list == null || list.size() == 0) {
            //当什么数据都没有的时候，返回显示无数据页面的tyoe。
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            // The last position is the footer. With 5 posts the count is 6, so position 5 is the
            // footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_guwen_anli, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer and no-data rows bind nothing. Only content positions index list below.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Type 1 is text only, so both the image grid and the video block are hidden.
            if (list.get(position).getType() == 1) {

                viewHolder.nineGridTestLayout.setVisibility(View.GONE);
                viewHolder.videoRl.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 2) {
                // For type 2 the url field holds comma-separated image addresses. "a.jpg,b.jpg"
                // becomes a two-item list for the grid, and an empty value hides the grid.
                if (!StringUtil.isEmpty(list.get(position).getUrl())) {
                    viewHolder.nineGridTestLayout.setVisibility(View.VISIBLE);
                    viewHolder.nineGridTestLayout.setIsShowAll(true);
                    ArrayList<String> list1 = new ArrayList(Arrays.asList(list.get(position).getUrl().split(",")));
                    viewHolder.nineGridTestLayout.setUrlList(list1);
                } else {
                    viewHolder.nineGridTestLayout.setVisibility(View.GONE);
                }
                viewHolder.videoRl.setVisibility(View.GONE);
            } else if (list.get(position).getType() == 3) {

                viewHolder.nineGridTestLayout.setVisibility(View.GONE);
                viewHolder.videoRl.setVisibility(View.VISIBLE);
                // For type 3 the url is the video address. The thumbnail is loaded from it through
                // GlideLoadUtils, and a tap on the block plays it with PictureSelector's external
                // video player.
                GlideLoadUtils.getInstance().glideLoadGridImage(context, list.get(position).getUrl(), viewHolder.videoView, 20);
                viewHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the adapter's context to be an Activity. The url is read
                        // when the tap happens, from the current list at the captured position.
                        PictureSelector.create((Activity) context).externalPictureVideo(list.get(position).getUrl());
                    }
                });
            }
            // Content and time show for every post type. They are set visible again here because
            // holders are reused.
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.content.setText(list.get(position).getContent());
            viewHolder.time.setText(list.get(position).getCreateTime());

            // A null or empty topic hides the tag row. Otherwise topics are comma-separated, so
            // "a,b" gives two tags shown as "#a" and "#b".
            if (list.get(position).getTopic() == null || list.get(position).getTopic().equals("")) {
                viewHolder.records.setVisibility(View.GONE);
            } else {
                viewHolder.records.setVisibility(View.VISIBLE);
                ArrayList<String> topicList = new ArrayList(Arrays.asList(list.get(position).getTopic().split(",")));
                // Each tag gets a new TextView inflated from tv_type. The records layout is passed
                // only for layout params; the view is not attached to it here.
                TagAdapter tagAdapter1 = new TagAdapter<String>(topicList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String records) {
                        TextView tvType = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_type,
                                viewHolder.records, false);
                        tvType.setText("#" + records);
                        return tvType;
                    }
                };
                viewHolder.records.setAdapter(tagAdapter1);
                viewHolder.records.setOnTagClickListener((v, position1, parent) -> {
                });
            }

        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    //最底部加载更多布局
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    //返回显示无数据页面的viewHolder
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;


        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    //循环显示
    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView content, time;
        TagFlowLayout records;
        /**
         * Image grid, used only by type 2 posts that have a non-empty url.
         */
        NineGridTestLayout nineGridTestLayout;
        RelativeLayout videoRl;
        ImageView videoView;

        public MyViewHolder(View view) {
            super(view);

            content = view.findViewById(R.id.content);
            records = view.findViewById(R.id.records);
            time = view.findViewById(R.id.time);
            nineGridTestLayout = view.findViewById(R.id.layout_nine_grid);
            videoRl = view.findViewById(R.id.video_rl);
            videoView = view.findViewById(R.id.video_view);
        }
    }

}
