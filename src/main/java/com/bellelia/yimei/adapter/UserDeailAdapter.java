/*
 * Feeds a RecyclerView with one user's posted works, followed by a loading footer, or with a
 * single placeholder row when there are none. Each work row shows its text, a badge chosen by the
 * recommend code, a cover or first image whose tap opens a preview or detail screen, and a praise
 * toggle. The praise toggle calls the server and, on success, updates both the row's bean and its
 * views. The hosting screen supplies data through the three refresh overloads and receives delete
 * requests through OnUserDetailListener. The isZanClick and isClick flags block a second request
 * of their kind until the current one succeeds or fails.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.WorksDetailActivity;
import com.bellelia.yimei.activity.WorksPhotoPreviewActivity;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.bean.UserDetailProductionBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.OnUserDetailListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/*
* 个人动态适配器
* */
public class UserDeailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    Context context;
    //是否点击关注
    private boolean isClick = true;
    //是否点击点赞
    private boolean isZanClick = true;
    //个人作品数据集合
    List<UserDetailProductionBean.DataBean.RowsBean> list;
    //回调
    OnUserDetailListener onUserDetailListener;
    LinearLayoutManager layoutManager;
    /**
     * View types returned by getItemViewType; footer and placeholder rows never index into list.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    //用户信息
    UserDetail.DataBean userInfo;
    int data;
    //是否已关注
    private boolean isCancel;

    /**
     * Both guard flags start true so the first follow or praise tap can fire; data and isCancel
     * are only stored here and are replaced by refresh(int, boolean).
     */
    public UserDeailAdapter(Activity activity, Context context, List<UserDetailProductionBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, OnUserDetailListener onUserDetailListener, int data, boolean isCancel) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.data = data;
        this.isCancel = isCancel;
        this.onUserDetailListener = onUserDetailListener;
        isClick = true;
        isZanClick = true;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list turns every position into the placeholder, and getnumber then
        // reports a count of 1, so exactly one placeholder row shows.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer sits after the last work: with 3 works the count is 4, positions 0 to 2 are
        // content and position 3 is the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in the given list reference and re-arms the follow guard before a full rebind.
     */
    public void refresh(List<UserDetailProductionBean.DataBean.RowsBean> list) {
        this.list = list;
        isClick = true;
        notifyDataSetChanged();
    }

    /**
     * Stores the profile that the long-press owner checks and the follow counters read; until it
     * is set, the owner checks see null and refuse.
     */
    public void refresh(UserDetail.DataBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void refresh(int data, boolean isCancel) {
        this.data = data;
        this.isCancel = isCancel;
        notifyDataSetChanged();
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
        // Every other view type inflates a work row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only content rows are bound; footer and placeholder rows keep their inflated layout as
        // is.
        if (getItemViewType(position) != TYPE_NODATA&&getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder = ((MyViewHolder) viewHolder);

            // The listener captures the position at bind time, and that index is what the host
            // receives as the row to delete.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUserDetailListener.delete(position);
                }
            });
            //适配作品内容
            holder.content.setText(list.get(position).getContent());
            //适配认证信息
            if (list.get(position).getIsRecommend() == 3 || list.get(position).getIsRecommend() == 5) {
                holder.statusImg.setVisibility(View.VISIBLE);
                if (list.get(position).getIsRecommend() == 3) {
                    holder.statusImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.rz1));
                } else {
                    holder.statusImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.rz2));
                }
            } else {
                holder.statusImg.setVisibility(View.GONE);
            }
            //适配作品类型
            if (list.get(position).getType() == 1) {//图文
                holder.photoIv.setVisibility(View.INVISIBLE);//角标是否显示
                holder.imgPlay.setVisibility(View.INVISIBLE);//视频播放标志是否显示
                holder.img.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getType() == 2) {//多图
                holder.photoIv.setVisibility(View.VISIBLE);
                holder.imgPlay.setVisibility(View.INVISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                // Tapping opens the photo preview with the full url string and the work id as
                // text.
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent().putExtra("url",list.get(position).getUrl()).putExtra("productionId",list.get(position).getId()+"").setClass(context, WorksPhotoPreviewActivity.class));
                    }
                });
                // The image view's tag remembers the url string last loaded into it, so a rebind
                // of the same work skips Glide; only the first comma-separated entry is shown,
                // e.g. "a.jpg,b.jpg" loads a.jpg.
                if (!list.get(position).getUrl().equals(holder.img.getTag(R.id.img))&&list.get(position).getUrl().split(",")[0]!=null) {
                    GlideLoadUtils.getInstance().glideLoadLtRt(context, list.get(position).getUrl().split(",")[0], holder.img);
                    holder.img.setTag(R.id.img, list.get(position).getUrl());
                }

                // A long press asks for deletion only when the shown profile's id equals the
                // stored "ID". Such a press is consumed; any other press is left unconsumed, so the
                // tap listener above can also run on release.
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(userInfo!=null&&(userInfo.getId()+"").equals((SPUtils.get(context, "ID", "")+""))) {

                            onUserDetailListener.delete(position);
                            return true;

                        }
                        return false;
                    }
                });
            } else if (list.get(position).getType() == 3) {//视频
                holder.photoIv.setVisibility(View.INVISIBLE);
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen opens only when ActivityUtils.isFastClick returns
                        // true.
                        if (ActivityUtils.isFastClick()) {
                            context.startActivity(new Intent().putExtra("url", list.get(position).getUrl()).putExtra("productionId", list.get(position).getId() + "").setClass(context, WorksDetailActivity.class));
                        }
                    }
                });
                // Same owner check as the multi-image long press: a delete request goes out only
                // when the profile id matches the stored ID.
                holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(userInfo!=null&&(userInfo.getId()+"").equals((SPUtils.get(context, "ID", "")+""))) {

                            onUserDetailListener.delete(position);
                            return true;

                        }
                        return false;
                    }
                });
                // Videos cache on the cover image url instead of the work url, using the same tag
                // slot.
                if (!list.get(position).getCoverImg().equals(holder.img.getTag(R.id.img))) {
                    GlideLoadUtils.getInstance().glideLoadLtRt(context, list.get(position).getCoverImg(), holder.img);
                    holder.img.setTag(R.id.img, list.get(position).getCoverImg());
                }
            }
            //适配点赞操作
            holder.zanImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One flag is shared by all rows, so while any praise request is in flight,
                    // taps on every row are ignored until onSuccess or onFailure re-arms it.
                    if (isZanClick) {
                        isZanClick = false;
                        // A praised work (state 1) sends "0" to withdraw the praise, and anything
                        // else sends "1" to praise; the author's user id goes along with the work
                        // id.
                        if (list.get(position).getPraiseState() == 1) {
                            ThumbProduction(list.get(position), holder.praiseNum, holder.zanImg, list.get(position).getId() + "", "0", list.get(position).getUserId() + "");
                        } else {
                            ThumbProduction(list.get(position), holder.praiseNum, holder.zanImg, list.get(position).getId() + "", "1", list.get(position).getUserId() + "");
                        }
                    }
                }
            });
            //适配点赞数量
            holder.praiseNum.setText(StringUtil.showNum(list.get(position).getPraiseNum()));
            //适配点赞状态
            if (list.get(position).getPraiseState() == 1) {
                holder.zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan));
            } else {
                holder.zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan_n));
            }
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Counts one extra row for the footer, or returns 1 for the placeholder when the list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * Caches one work row's views so that binding does not repeat findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView deleteTv,content;
        private ImageView statusImg;
        private ImageView img,imgPlay,photoIv;
        private NineGridTestLayout nineGridTestLayout;
        TextView praiseNum;
        ImageView zanImg;
        public MyViewHolder(View view) {
            super(view);
            deleteTv=(TextView)view.findViewById(R.id.delete_tv);
            content=(TextView) view.findViewById(R.id.content);
            statusImg=(ImageView) view.findViewById(R.id.status_img);
            img=(ImageView) view.findViewById(R.id.video_view);
            imgPlay=(ImageView) view.findViewById(R.id.img_play);
            photoIv=(ImageView) view.findViewById(R.id.photo_iv);
            praiseNum=(TextView)view.findViewById(R.id.praiseNum);
            zanImg=(ImageView) view.findViewById(R.id.zan_img);

        }
    }

    /**
     * Footer row showing a progress bar after the last work.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Placeholder row shown when there are no works.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);

        }
    }
    //关注操作
    private void followAdd(final TextView guanzhuTv, final TextView attentionCount, final TextView fansCount, final String userId) {
        // Sends the follow request with the stored PERSONAL_TOKEN and flag "1"; on success the
        // button switches to the unfollow style, the fan count rises by one, and the follow count
        // also rises when the followed id equals the stored ID; userInfo must be set by then.
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick = true;
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                guanzhuTv.setTextColor(context.getResources().getColor(R.color.color_green));
                guanzhuTv.setText("取消关注");
                if (userId.equals(SPUtils.get(context, "ID", "") + "")) {
                    userInfo.setAttentionCount(userInfo.getAttentionCount() + 1);
                    attentionCount.setText(StringUtil.showNum(userInfo.getAttentionCount()) + "");
                }
                userInfo.setFansCount(userInfo.getFansCount() + 1);
                fansCount.setText(StringUtil.showNum(userInfo.getFansCount()) + "");
                // Records that the shown user is now followed.
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                isClick = true;
            }
        });
    }

    //取消关注操作
    private void cancel(final TextView guanzhuTv, final TextView attentionCount, final TextView fansCount, final String userId) {
        // Mirror of followAdd: on success the button returns to the follow style and the same
        // counters drop by one; a failure only re-arms isClick.
        HttpUtils.getInstance().create(ApiService.class).cancel(userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick = true;
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                guanzhuTv.setTextColor(context.getResources().getColor(R.color.white));
                guanzhuTv.setText("关注");
                if (userId.equals(SPUtils.get(context, "ID", "") + "")) {
                    userInfo.setAttentionCount(userInfo.getAttentionCount() - 1);
                    attentionCount.setText(StringUtil.showNum(userInfo.getAttentionCount()) + "");
                }
                userInfo.setFansCount(userInfo.getFansCount() - 1);
                fansCount.setText(StringUtil.showNum(userInfo.getFansCount()) + "");
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                isClick = true;
            }
        });
    }

    //点赞操作
    private void ThumbProduction(final UserDetailProductionBean.DataBean.RowsBean bean, final TextView praiseNum, final ImageView zanImg, final String productionId,
                                 final String state, final String userId) {

        // The bean passed in changes only after the server succeeds, so the list and the row agree
        // on the next rebind: with praiseNum 5 and state "1", success sets the count to 6 and the
        // praise state to 1, and shows the filled icon.
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(productionId, state, userId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isZanClick = true;
                if (state.equals("1")) {
                    bean.setPraiseNum(bean.getPraiseNum() + 1);
                    bean.setPraiseState(1);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan));
                } else {
                    // Withdrawing lowers the count by one, e.g. 6 back to 5, and shows the empty
                    // icon.
                    bean.setPraiseState(0);
                    bean.setPraiseNum(bean.getPraiseNum() - 1);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.gz_zan_n));
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // A failure leaves the bean and views as they were and only re-arms the praise
                // guard.
                isZanClick = true;
            }
        });

    }


    /**
     * Ids equal positions, so an item's id changes whenever rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
