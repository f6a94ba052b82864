/*
 * Shows search results in a RecyclerView as one list in which all matched users come first and all
 * matched productions follow. getItemCount sums the two list sizes. onBindViewHolder maps each
 * position to a user or a production by comparing it with the user count. The result is shown in
 * one item_search row, which carries both a user block and a production block; binding shows one
 * block and hides the other. refresh swaps the whole SearchBean.DataBean and redraws every row.
 * Tapping a user opens UserDetailActivity, and tapping a video production hands its URL to
 * PictureSelector.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.bean.SearchBean;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that onCreateViewHolder and onBindViewHolder compare against;
     * getItemViewType below decides which one a row gets.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;

    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Holds both result lists, users and productions; the constructor sets it and refresh replaces
     * it, and every bind reads from it.
     */
    SearchBean.DataBean searchBean;
    Activity activity;

    public SearchAdapter(Activity activity,Context context, SearchBean.DataBean list, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.context = context;
        this.searchBean = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Replaces the data object as a whole rather than merging it, then notifyDataSetChanged
     * rebinds every visible row against the new lists.
     */
    public void refresh(SearchBean.DataBean data) {
        this.searchBean = data;
        notifyDataSetChanged();
    }

    /**
     * Counts zero rows when the bean or either list is null, even if the other list has items;
     * otherwise the count is users plus productions, e.g. 3 users and 5 productions give 8 rows.
     */
    int getnumber() {
        if (searchBean == null || searchBean.getUsers()== null || searchBean.getProductions() == null){
            return 0;
        }else {
            return searchBean.getUsers().size() + searchBean.getProductions().size();
        }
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only content rows are cast to MyViewHolder; the no-data and footer holders have no
        // fields to fill here.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
           final MyViewHolder myHolder = (MyViewHolder) holder;

            // Positions below the user count are user rows; with 3 users, positions 0 to 2 bind
            // users.
            if (searchBean.getUsers() != null && position < searchBean.getUsers().size()) {
                // Both blocks get an explicit visibility on every bind, because a recycled holder
                // may still show the block from the row it last held.
                myHolder.userCL.setVisibility(View.VISIBLE);
                myHolder.productLL.setVisibility(View.GONE);

                GlideLoadUtils.getInstance().glideLoadAvatar(context,searchBean.getUsers().get(position).getAvatar(),myHolder.avatar);
                // Concatenating with "" turns a null nickname into the text "null" instead of
                // throwing inside setText.
                myHolder.nameTv.setText(""+searchBean.getUsers().get(position).getNickname());
                // Builds one summary line of three counts, each formatted by StringUtil.showNum
                // and followed by its label.
                myHolder.userBodyTv.setText(StringUtil.showNum(searchBean.getUsers().get(position).getProductionNum())+"发布·"+
                        StringUtil.showNum(searchBean.getUsers().get(position).getFansCount())+"粉丝·"+
                        StringUtil.showNum(searchBean.getUsers().get(position).getPopularityCount())+"获赞");
                /**
                 * 进入用户详情页
                 */
                myHolder.userCL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id goes into the Intent as a String under "userId"; the click
                        // reads the user at the position captured when the row was bound.
                        context.startActivity(new Intent().putExtra("userId", ""+searchBean.getUsers().get(position).getId()).setClass(context, UserDetailActivity.class));
                    }
                });


            } else if (searchBean.getProductions() != null && position - searchBean.getUsers().size() < searchBean.getProductions().size()) {

                // getUsers() is not null-checked in this branch, but a null user list makes
                // getItemCount return 0, so no row reaches it.
                myHolder.userCL.setVisibility(View.GONE);
                myHolder.productLL.setVisibility(View.VISIBLE);
                // Index into the production list after the users, e.g. with 3 users, position 4
                // gives p = 1.
                final int p = position - searchBean.getUsers().size();
                //type  1.文字 2.图片 3,视频
                if (searchBean.getProductions().get(p).getType() == 1){
                    // Type 1 rows show neither the image grid nor the video block, only the header
                    // and text set below.
                    myHolder.layout.setVisibility(View.GONE);
                    myHolder.videoRl.setVisibility(View.GONE);
                }else if (searchBean.getProductions().get(p).getType() == 2){
                    myHolder.layout.setVisibility(View.VISIBLE);
                    myHolder.videoRl.setVisibility(View.GONE);
                    myHolder.layout.setIsShowAll(true);
                    // Type 2 stores its image URLs as one comma-joined string, so "a,b,c" becomes
                    // a three-item list for the grid.
                    ArrayList<String> loadingImages =  new ArrayList<String>(
                            Arrays.asList(searchBean.getProductions().get(p).getUrl().split(",")));
                    myHolder.layout.setUrlList(loadingImages);
                }else if (searchBean.getProductions().get(p).getType() == 3){
                    myHolder.layout.setVisibility(View.GONE);
                    myHolder.videoRl.setVisibility(View.VISIBLE);
                    // Type 3 loads a still image from the production URL into the video block; the
                    // value 20 is passed through to glideLoadGridImage as given.
                    GlideLoadUtils.getInstance().glideLoadGridImage(context,searchBean.getProductions().get(p).getUrl(),myHolder.img,20);
                    /**
                     *  点击事件
                     */
                    myHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback is handed to PictureSelector with the hosting Activity,
                            // which is why the adapter keeps an Activity as well as a Context.
                            PictureSelector.create(activity)
                                    .externalPictureVideo(searchBean.getProductions().get(p).getUrl());
                        }
                    });
                }

                // Avatar, nickname and content are set for every production type, whichever media
                // block is visible.
                GlideLoadUtils.getInstance().glideLoadAvatar(context,searchBean.getProductions().get(p).getUserAvatar(),myHolder.header_icon);
                myHolder.nameTv2.setText("" + searchBean.getProductions().get(p).getNickName());
                // The search key passed to findSearch here is the empty string.
                myHolder.content.setText(StringUtil.findSearch(R.color.color_red,searchBean.getProductions().get(p).getContent(),""));

            }

        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_CONTENT for every position, so each row is inflated from item_search and
        // bound as a MyViewHolder.
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Holds the views of both row kinds from one layout; onBindViewHolder toggles userCL and
     * productLL to pick the kind.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout userCL;
        CircleImageView avatar;
        TextView nameTv;
        TextView userBodyTv;
        private LinearLayout productLL;
        NineGridTestLayout layout;
        CircleImageView header_icon;
        RelativeLayout videoRl;
        TextView nameTv2;
        TextView content;
        ImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            userCL = (ConstraintLayout) itemView.findViewById(R.id.user_cl);
            productLL = (LinearLayout) itemView.findViewById(R.id.product_ll);

            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            userBodyTv = (TextView) itemView.findViewById(R.id.user_body_tv);

            layout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            header_icon = (CircleImageView) itemView.findViewById(R.id.header_icon);
            videoRl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            nameTv2 = (TextView) itemView.findViewById(R.id.name2_tv);
            content = (TextView) itemView.findViewById(R.id.content);
            img = (ImageView) itemView.findViewById(R.id.video_view);
        }
    }

    /**
     * Holder for the no-data layout; it is created only when onCreateViewHolder receives
     * TYPE_NODATA.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);

            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Holder for the footer layout with its progress bar; it is created only when
     * onCreateViewHolder receives TYPE_FOOTER.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);

            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
