/*
 * Binds search results into a RecyclerView and draws each row either as a user card or as a
 * content post, chosen by the adapter-wide type passed to the constructor. With type 2, a row
 * shows the avatar, the nickname and a counts summary, and tapping it opens UserDetailActivity.
 * With any other type, a row shows the post section, laid out as text, image grid or video cover
 * according to that row's own type; tapping a video opens WorksDetailActivity. getItemViewType
 * returns TYPE_CONTENT for every position, so only item_search rows are created and bound. refresh
 * swaps the backing list and redraws every row.
 */
package com.bellelia.yimei.adapter;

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
import com.bellelia.yimei.bean.SearchUserBean;
import com.bellelia.yimei.listener.SearchFragmentListener;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragmentUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Mode for the whole adapter: 2 draws user rows and any other value draws post rows. The
     * default is always overwritten by the constructor.
     */
    int type = 2;
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; the
     * footer and no-data codes are handled there but never returned here.
     */
    private static final int TYPE_CONTENT = 0;//内容
    private static final int TYPE_FOOTER = 1;//进度条
    private static final int TYPE_NODATA = 2;//没有数据
    /**
     * The caller's list object itself is stored, so later changes to it show up after the next
     * notify or rebind.
     */
    List<SearchUserBean.DataBean.RowsBean> mList;
    LinearLayoutManager layoutManager;
    SearchFragmentListener listener;

    public SearchFragmentUserAdapter(Context mcontext, int type, List<SearchUserBean.DataBean.RowsBean> mList, LinearLayoutManager mlayoutManager) {
        this.context = mcontext;
        this.mList = mList;
        layoutManager = mlayoutManager;
        this.type = type;
    }

    /**
     * Replaces the list reference and rebinds every row; passing null leaves zero rows because
     * getnumber returns 0.
     */
    public void refresh(List<SearchUserBean.DataBean.RowsBean> datas) {
        mList = datas;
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are cast to MyViewHolder; the other holder types have no fields to
        // fill.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            // Each mode sets visibility for every section because holders are recycled, and a
            // reused view would otherwise keep the sections shown by its previous bind.
            if (type == 2) {
                holder1.userCL.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadAvatar(context, mList.get(position).getAvatar(), holder1.avatar);
                // Concatenating with "" turns a null nickname into the text "null" rather than
                // throwing.
                holder1.nameTv.setText("" + mList.get(position).getNickname());
                // Builds a summary such as "12发布·3粉丝·40获夸" from the production, fan and praise
                // counts, each formatted by StringUtil.showNum.
                holder1.userBodyTv.setText(StringUtil.showNum(mList.get(position).getProductionNum()) + "发布·" + StringUtil.showNum(mList.get(position).getFansCount()) + "粉丝·" +
                        StringUtil.showNum(mList.get(position).getBoastNum()) + "获夸");

                holder1.userCL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click uses the position captured at bind time and sends the user id
                        // as a string extra named userId.
                        context.startActivity(new Intent().putExtra("userId", "" + mList.get(position).getId()).setClass(context, UserDetailActivity.class));

                    }
                });

                holder1.productLL.setVisibility(View.GONE);
                holder1.userAll.setVisibility(View.GONE);
                holder1.proAll.setVisibility(View.GONE);
                holder1.vLine.setVisibility(View.GONE);
            } else {
                holder1.userCL.setVisibility(View.GONE);
                holder1.productLL.setVisibility(View.VISIBLE);
                holder1.userAll.setVisibility(View.GONE);
                holder1.proAll.setVisibility(View.GONE);
                holder1.vLine.setVisibility(View.GONE);
                // Row type 1 hides both the image grid and the video block. A value other than 1,
                // 2 or 3 changes neither, so they keep whatever state a previous bind left.
                if (mList.get(position).getType() == 1) {//文字
                    holder1.layout.setVisibility(View.GONE);
                    holder1.videoRl.setVisibility(View.GONE);
                } else if (mList.get(position).getType() == 2) {//图片
                    holder1.layout.setVisibility(View.VISIBLE);
                    holder1.videoRl.setVisibility(View.GONE);
                    holder1.layout.setIsShowAll(true);
                    // The url field holds comma-separated image addresses, e.g. "a.jpg,b.jpg"
                    // gives two entries. Copying into an ArrayList yields a resizable list, unlike
                    // the fixed-size list from Arrays.asList.
                    List<String> UrlList = new ArrayList<String>(Arrays.asList(mList.get(position).getUrl().split(",")));
                    holder1.layout.setUrlList(UrlList);
                } else if (mList.get(position).getType() == 3) {//视频
                    holder1.layout.setVisibility(View.GONE);
                    holder1.videoRl.setVisibility(View.VISIBLE);
                    GlideLoadUtils.getInstance().glideLoadGridImage(context, mList.get(position).getCoverImg(), holder1.img, 20);
                    holder1.videoRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For video rows the detail screen gets the url field together with
                            // the row id as productionId.
                            context.startActivity(new Intent().putExtra("url", mList.get(position).getUrl()).putExtra("productionId", "" + mList.get(position).getId()).setClass(context, WorksDetailActivity.class));

                        }
                    });
                }
                GlideLoadUtils.getInstance().glideLoadAvatar(context, mList.get(position).getUserAvatar(), holder1.header_icon);
                holder1.nameTv2.setText("" + mList.get(position).getNickname());
                // Highlights SearchActivity.key inside the content using color_red. The static key
                // is read at bind time, so a row keeps its old highlighting until it is rebound.
                holder1.content.setText(StringUtil.findSearch(R.color.color_red, mList.get(position).getContent(), SearchActivity.key));


            }

        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count equals the list size, with 0 for a null list; no footer row is added.
     */
    int getnumber() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds views from both sections of item_search; userAll, proAll and vLine are hidden in both
     * modes.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout userCL;
        private LinearLayout productLL;
        View vLine;
        TextView userAll, proAll;

        CircleImageView avatar;
        TextView nameTv;
        TextView userBodyTv;

        NineGridTestLayout layout;

        CircleImageView header_icon;
        TextView nameTv2, content;
        ImageView img;
        RelativeLayout videoRl;

        public MyViewHolder(View itemView) {
            super(itemView);
            userCL = itemView.findViewById(R.id.user_cl);
            productLL = itemView.findViewById(R.id.product_ll);
            vLine = itemView.findViewById(R.id.v_line);
            userAll = itemView.findViewById(R.id.user_all);
            proAll = itemView.findViewById(R.id.pro_all);
            avatar = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name_tv);
            userBodyTv = itemView.findViewById(R.id.user_body_tv);
            layout = itemView.findViewById(R.id.layout_nine_grid);

            header_icon = itemView.findViewById(R.id.header_icon);
            videoRl = itemView.findViewById(R.id.video_rl);
            nameTv2 = itemView.findViewById(R.id.name2_tv);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.video_view);
        }
    }

    /**
     * Every position is treated as content, so the footer and no-data holders below are never
     * created by this adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    /**
     * Holder for the progress footer layout.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Holder for the empty-result layout.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

}
