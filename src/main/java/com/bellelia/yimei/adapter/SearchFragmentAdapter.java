/*
 * Shows search results in a RecyclerView as one list in which matched users come first and matched
 * productions follow. Either list may be null, and a null list is counted as empty. Each row is an
 * item_search view; binding shows either its user block or its production block. The last user row
 * shows a "show all" link that calls listener.all(1), and the last production row shows one that
 * calls listener.all(2); the SearchFragmentListener passed in decides what those calls do. Content
 * text goes through StringUtil.findSearch with the static SearchActivity.key. A video tap opens
 * WorksDetailActivity.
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

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.SearchActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.bean.SearchListBean;
import com.bellelia.yimei.listener.SearchFragmentListener;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;  //脚部
    private static final int TYPE_NODATA = 2;

    Context context;
    LinearLayoutManager layoutManager;
    SearchListBean searchBean;
    Activity activity;
    /**
     * Receives all(1) from the last user row's link and all(2) from the last production row's
     * link.
     */
    SearchFragmentListener listener;

    public SearchFragmentAdapter(Context context, SearchListBean list, LinearLayoutManager layoutManager,SearchFragmentListener listener) {
        this.activity = activity;
        this.context = context;
        this.searchBean = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * Replaces the whole result object and rebinds every visible row; callers pass a new bean
     * rather than editing this one.
     */
    public void refresh(SearchListBean data) {
        this.searchBean = data;
        notifyDataSetChanged();
    }

    /**
     * Handles each null combination of the two lists separately: both present gives the sum, one
     * present gives its size, neither gives 0. getData() itself is assumed non-null whenever
     * searchBean is set.
     */
    int getnumber() {
        if (searchBean != null) {
            if (searchBean.getData().getYmUserList() != null && searchBean.getData().getYmProductionList() != null) {
                return searchBean.getData().getYmUserList().size() + searchBean.getData().getYmProductionList().size();
            } else if (searchBean.getData().getYmUserList() != null && searchBean.getData().getYmProductionList() == null) {
                return searchBean.getData().getYmUserList().size();
            } else if (searchBean.getData().getYmUserList() == null && searchBean.getData().getYmProductionList() != null) {
                return searchBean.getData().getYmProductionList().size();
            } else {
                return 0;
            }

        } else {
            return 0;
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

        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            // Positions below the user count are user rows; a null user list sends every position
            // to the production branch.
            if (searchBean.getData().getYmUserList() != null && position < searchBean.getData().getYmUserList().size()) {
                myHolder.userCL.setVisibility(View.VISIBLE);
                myHolder.productLL.setVisibility(View.GONE);

                // Each user row shows the avatar, nickname and a three-count summary formatted by
                // StringUtil.showNum.
                GlideLoadUtils.getInstance().glideLoadAvatar(context, searchBean.getData().getYmUserList().get(position).getAvatar(), myHolder.avatar);
                myHolder.nameTv.setText("" + searchBean.getData().getYmUserList().get(position).getNickname());
                myHolder.userBodyTv.setText(StringUtil.showNum(searchBean.getData().getYmUserList().get(position).getProductionNum()) + "发布·" +
                        StringUtil.showNum(searchBean.getData().getYmUserList().get(position).getFansCount()) + "粉丝·" +
                        StringUtil.showNum(searchBean.getData().getYmUserList().get(position).getBoastNum()) + "获夸");
                /**
                 * 进入用户详情页
                 */
                myHolder.userCL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the user id as a String extra "userId", reading the user at the
                        // position captured when the row was bound.
                        context.startActivity(new Intent().putExtra("userId", "" + searchBean.getData().getYmUserList().get(position).getId()).setClass(context, UserDetailActivity.class));
                    }
                });
/**
 *  显示全部
 */
                if (position == searchBean.getData().getYmUserList().size() - 1) {
                    myHolder.userAll.setVisibility(View.VISIBLE);
                    myHolder.vLine.setVisibility(View.VISIBLE);
                    myHolder.userAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code 1 marks the user section.
                            listener.all(1);
                        }
                    });
                } else {
                    // Hidden explicitly so that a recycled holder that last showed the final user
                    // does not keep the link visible.
                    myHolder.userAll.setVisibility(View.GONE);
                    myHolder.vLine.setVisibility(View.GONE);
                }
                // A user row never shows the production "show all" link.
                myHolder.proAll.setVisibility(View.GONE);
            } else if (searchBean.getData().getYmProductionList() != null && position - (searchBean.getData().getYmUserList() != null ? searchBean.getData().getYmUserList().size() : 0) < searchBean.getData().getYmProductionList().size()) {

                // As with the user links, both blocks get an explicit visibility on every bind
                // because holders are recycled.
                myHolder.userCL.setVisibility(View.GONE);
                myHolder.productLL.setVisibility(View.VISIBLE);
                // Offset into the production list; a null user list counts as 0 users, so with 3
                // users, position 3 gives p = 0, while with no users, position 3 gives p = 3.
                final int p = position - (searchBean.getData().getYmUserList() != null ? searchBean.getData().getYmUserList().size() : 0);

                //type  1.文字 2.图片 3,视频
                if (searchBean.getData().getYmProductionList().get(p).getType() == 1) {
                    // Type 1 rows hide both the image grid and the video block, leaving only the
                    // header and text.
                    myHolder.layout.setVisibility(View.GONE);
                    myHolder.videoRl.setVisibility(View.GONE);
                } else if (searchBean.getData().getYmProductionList().get(p).getType() == 2) {
                    myHolder.layout.setVisibility(View.VISIBLE);
                    myHolder.videoRl.setVisibility(View.GONE);
                    myHolder.layout.setIsShowAll(true);
                    // Splits the comma-joined URL string into one grid entry per image, e.g. "a,b"
                    // gives two images.
                    ArrayList<String> loadingImages = new ArrayList<String>(
                            Arrays.asList(searchBean.getData().getYmProductionList().get(p).getUrl().split(",")));
                    myHolder.layout.setUrlList(loadingImages);
                } else if (searchBean.getData().getYmProductionList().get(p).getType() == 3) {
                    myHolder.layout.setVisibility(View.GONE);
                    myHolder.videoRl.setVisibility(View.VISIBLE);
                    // Loads a still image from the production URL into the video block; the value
                    // 20 is passed through to glideLoadGridImage as given.
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, searchBean.getData().getYmProductionList().get(p).getUrl(), myHolder.img, 20);
                    myHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the production URL under "url" and its id as a String under
                            // "productionId" to WorksDetailActivity.
                            context.startActivity(new Intent().putExtra("url",searchBean.getData().getYmProductionList().get(p).getUrl()).putExtra("productionId",""+ searchBean.getData().getYmProductionList().get(p).getId()).setClass(context, WorksDetailActivity.class));
                        }
                    });
                }
                // Set for every production type, whichever media block is visible.
                GlideLoadUtils.getInstance().glideLoadAvatar(context, searchBean.getData().getYmProductionList().get(p).getUserAvatar(), myHolder.header_icon);
                myHolder.nameTv2.setText("" + searchBean.getData().getYmProductionList().get(p).getNickname());
                // Uses the static SearchActivity.key, so the text depends on that field's value
                // when the row is bound, not when the data was loaded.
                myHolder.content.setText(StringUtil.findSearch(R.color.color_red, searchBean.getData().getYmProductionList().get(p).getContent(), SearchActivity.key));

                // Only the last production row shows its "show all" link, e.g. with 5 productions
                // only p = 4 does.
                if (p == searchBean.getData().getYmProductionList().size() - 1) {
                    myHolder.proAll.setVisibility(View.VISIBLE);
                    myHolder.proAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code 2 marks the production section.
                            listener.all(2);
                        }
                    });
                } else {
                    myHolder.proAll.setVisibility(View.GONE);
                }
                // Every production row hides the user link and shows the divider.
                myHolder.userAll.setVisibility(View.GONE);
                myHolder.vLine.setVisibility(View.VISIBLE);

            }

        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_CONTENT for every position, so every row is inflated from item_search and
        // cast to MyViewHolder in onBindViewHolder.
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Holds the user block, the production block and the two "show all" links from one item_search
     * layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout userCL;
        CircleImageView avatar;
        TextView nameTv;
        TextView userBodyTv;
        /**
         * userAll, vLine and proAll are toggled per row in onBindViewHolder so that they appear
         * only at the end of their section.
         */
        TextView userAll;
        View vLine;
        TextView proAll;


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
            vLine = (View) itemView.findViewById(R.id.v_line);
            userAll = (TextView) itemView.findViewById(R.id.user_all);
            proAll = (TextView) itemView.findViewById(R.id.pro_all);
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
     * Holder for the no-data layout; it is built only when onCreateViewHolder receives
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
     * Holder for the footer layout with its progress bar; it is built only when onCreateViewHolder
     * receives TYPE_FOOTER.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);

            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
