/*
 * Binds a list of GuanZhuBean rows to feed items in a RecyclerView. Each item shows the author's
 * avatar, nickname, relative time, text and praise count, plus either nothing, a nine-grid of
 * images, or a video thumbnail, depending on the row's type. Tapping the like icon calls
 * ThumbProduction, which sends the like or unlike request and, on success, updates both the row
 * bean and that holder's views. A single isClick flag is shared by all rows, so only one like
 * request can be pending at a time. Tapping the avatar or the name opens a login screen when no
 * token is stored, otherwise the user's detail screen.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.bean.GuanZhuBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NineGridTest2Adapter extends RecyclerView.Adapter<NineGridTest2Adapter.ViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<GuanZhuBean.DataBean.RowsBean> mList;

    /**
     * Cleared when a like request starts and set back in both the success and failure callbacks,
     * so like taps on every row are ignored until the current request finishes.
     */
    boolean isClick = true;


    protected LayoutInflater inflater;


    public NineGridTest2Adapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        inflater = LayoutInflater.from(context);
        isClick = true;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh after setting or changing it.
     */
    public void setList(List<GuanZhuBean.DataBean.RowsBean> mList) {
        this.mList = mList;
    }

    @Override
    public NineGridTest2Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item layout holds both the image grid and the video block; onBindViewHolder decides
        // which of them is visible.
        return new NineGridTest2Adapter.ViewHolder(inflater.inflate(R.layout.item_bbs_nine_grid, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NineGridTest2Adapter.ViewHolder holder, int position) {

        // Type 1 hides both media views, type 2 shows the grid, and type 3 shows the video
        // thumbnail; holders are recycled, so each branch sets both visibilities.
        if (mList.get(position).getType() == 1) {
            holder.layout.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.GONE);
        } else if (mList.get(position).getType() == 2) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.videoRl.setVisibility(View.GONE);
            holder.layout.setIsShowAll(true);
            // The url field holds comma-separated addresses, e.g. "a.jpg,b.jpg" gives two grid
            // entries; wrapping the result in an ArrayList makes it resizable, since Arrays.asList
            // is fixed-size.
            List<String> strings = new ArrayList<String>(Arrays.asList(mList.get(position).getUrl().split(",")));
            holder.layout.setUrlList(strings);
        } else if (mList.get(position).getType() == 3) {
            holder.layout.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadGridImage(mContext, mList.get(position).getUrl(), holder.img, 20);
            holder.videoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is sent as a string extra along with the same url that was used for
                    // the thumbnail.
                    mContext.startActivity(new Intent().
                            putExtra("url", mList.get(position).getUrl()).
                            putExtra("productionId", mList.get(position).getId() + "").
                            setClass(mContext, WorksDetailActivity.class));

                }
            });
        }

        //点赞
        holder.zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Extra taps, on this row or any other, are dropped while a request is in flight.
                if (isClick) {
                    isClick = false;
                    // Praise state 1 means already liked, so the request sends state "0" to undo
                    // it; any other value sends "1".
                    if (mList.get(position).getPraiseState() == 1) {
                        //取消赞
                        ThumbProduction(mList.get(position), holder.praiseNum, holder.zanImg, mList.get(position).getId() + "", "0", mList.get(position).getUserId() + "");
                    } else {
                        //增加赞
                        ThumbProduction(mList.get(position), holder.praiseNum, holder.zanImg, mList.get(position).getId() + "", "1", mList.get(position).getUserId() + "");

                    }
                }
            }
        });


        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, mList.get(position).getUserAvatar(), holder.header_icon);
        holder.nameTv.setText(mList.get(position).getNickname());
        // The name and avatar listeners behave the same: isFastClick gates repeated taps, and an
        // empty stored token routes to login instead of the profile.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent().
                                putExtra("userId", "" + mList.get(position).getUserId()).
                                setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });

        holder.header_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent().
                                putExtra("userId", "" + mList.get(position).getUserId()).
                                setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });
        // The raw create time is turned into relative display text by StringUtil.friendly_time.
        holder.time.setText(StringUtil.friendly_time(mList.get(position).getCreateTime()));
        holder.praiseNum.setText(StringUtil.showNum(mList.get(position).getPraiseNum()));
        holder.content.setText(mList.get(position).getContent());
        // The icon is set from the bean on every bind, so a recycled holder never keeps the
        // previous row's icon.
        if (mList.get(position).getPraiseState() == 1) {
            holder.zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan));
        } else {
            holder.zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan_n));
        }

    }

    @Override
    public int getItemCount() {
        // A null list, before setList is called, counts as zero items, so nothing is bound.
        return getListSize(mList);
    }


    private int getListSize(List<GuanZhuBean.DataBean.RowsBean> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        return list.size();
    }

    //点赞
    private void ThumbProduction(GuanZhuBean.DataBean.RowsBean ViewPagerBean, TextView praiseNum, ImageView zanImg, String productionId, String state, String userId) {
        // The stored token is read at request time; it is empty when the user is not logged in.
        HttpUtils.getInstance().create(ApiService.class).
                ThumbProduction(productionId, state, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick = true;
                // The bean itself is updated so a later rebind shows the new state. For example,
                // liking a row with 5 praises sets state 1 and shows 6, and unliking it shows 5
                // again.
                if (state.equals("1")) {
                    ViewPagerBean.setPraiseNum(ViewPagerBean.getPraiseNum() + 1);
                    ViewPagerBean.setPraiseState(1);
                    // The count text is refreshed from the updated bean rather than from the
                    // server response.
                    praiseNum.setText(StringUtil.showNum(ViewPagerBean.getPraiseNum()));
                    zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan));
                } else {
                    ViewPagerBean.setPraiseState(0);
                    ViewPagerBean.setPraiseNum(ViewPagerBean.getPraiseNum() - 1);
                    praiseNum.setText(StringUtil.showNum(ViewPagerBean.getPraiseNum()));
                    zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan_n));
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure, only the flag is reset; the bean and the views keep their previous
                // state, so the user can tap again.
                isClick = true;
            }
        });
    }


    /**
     * Each view is looked up once when the holder is created, and onBindViewHolder reuses those
     * references for every row bound to this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        NineGridTestLayout layout;
        TextView time, praiseNum, content, nameTv;
        CircleImageView header_icon;
        ImageView img, imgPlay;
        RelativeLayout videoRl;
        ImageView zanImg;

        public ViewHolder(View v) {
            super(v);
            layout = (NineGridTestLayout) v.findViewById(R.id.layout_nine_grid);
            header_icon = (CircleImageView) v.findViewById(R.id.header_icon);

            videoRl = (RelativeLayout) v.findViewById(R.id.video_rl);

            nameTv = (TextView) v.findViewById(R.id.name_tv);
            time = (TextView) v.findViewById(R.id.time);
            praiseNum = (TextView) v.findViewById(R.id.praiseNum);
            zanImg = (ImageView) v.findViewById(R.id.zan_img);
            content = (TextView) v.findViewById(R.id.content);
            img = (ImageView) v.findViewById(R.id.video_view);
            imgPlay = (ImageView) v.findViewById(R.id.img_play);

        }


    }
}
