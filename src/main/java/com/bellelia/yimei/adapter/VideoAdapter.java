/*
 * Binds each row of a feed list (cover image, video view, counters, author name and avatar,
 * caption) into a recycled item layout and wires its buttons for follow, like, comments, sharing,
 * ranking and a sector menu. A non-empty "PERSONAL_TOKEN" in SPUtils counts as logged in; most
 * actions without it open LoginActivity instead. Server calls go through HttpUtils and ApiService,
 * and their callbacks update both the row bean in mDatas and the views they were handed, so a
 * later rebind reads the updated flags. PreloadManager gets the bound URL plus up to three
 * following ones, and each bound URL's task is removed again on detach. The adapter-wide isClick
 * flag allows only one like or unlike request in flight at a time.
 */
package com.bellelia.yimei.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.bean.AttentionState;
import com.bellelia.yimei.bean.HomeGZAndKua;
import com.bellelia.yimei.bean.HomeTJBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.EvaluteCallbackListener;
import com.bellelia.yimei.listener.MyShareListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.videocontroller.TikTokView;
import com.bellelia.yimei.videocontroller.cache.PreloadManager;
import com.bellelia.yimei.view.menu.ButtonData;
import com.bellelia.yimei.view.menu.ButtonEventListener;
import com.bellelia.yimei.view.menu.SectorMenuButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so edits made here to
 * rows (follow, like, isKua, counts) are visible to whoever owns the list, and the reverse.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    /**
     * Holds the Activity given to the constructor, which is why the share handlers can cast it
     * back to Activity for ShareAction.
     */
    private Context mContext;
    /**
     * Overwritten by every onBindViewHolder call, so it holds the most recently bound position,
     * which during prefetch or fast scrolling need not be the item on screen.
     */
    int myPosition;
    /**
     * Row beans whose isGuanZhu, isZan, isKua, praise and evaluate counts are changed in place by
     * bind code and request callbacks.
     */
    private ArrayList<HomeTJBean.DataBean.RowsBean> mDatas;
    /**
     * Receives the events this adapter does not handle itself: opening a user (goUser), the
     * comment sheet (show), zixun and ranking.
     */
    private MyShareListener myShareListener;
    private Fragment fragment;
    /**
     * Shared by every row: set false when a like or unlike request starts and back to true in
     * either ThumbProduction callback, so while one request is pending, like taps on any row are
     * reverted.
     */
    private boolean isClick = true;


    /**
     * The context parameter is typed Activity on purpose, since the share code later casts
     * mContext to Activity.
     */
    public VideoAdapter(Fragment fragment, Activity mContext, ArrayList<HomeTJBean.DataBean.RowsBean> mDatas, MyShareListener myShareListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.fragment = fragment;
        this.myShareListener = myShareListener;
        isClick = true;
    }

    /**
     * Replaces the list, then writes praiseNum into the row at position of the new list, so
     * position must be valid for that list or get() throws. A full refresh follows, which rebinds
     * every visible holder and restarts their status requests.
     */
    public void setList(ArrayList<HomeTJBean.DataBean.RowsBean> mDatas, int position, int praiseNum) {
        this.mDatas = mDatas;
        this.mDatas.get(position).setPraiseNum(praiseNum);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself and still gives
        // it the parent's layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item view's tag is the ViewHolder set in its constructor, so this logs the holder
        // next to the position being bound.
        Log.i("VideoAdapter", holder.itemView.getTag().toString() + "+++++++++++" + position);
        // Reset before the branches below, because a recycled holder may still show a label chosen
        // for an earlier row.
        holder.tjKuaTv.setText("夸Ta");
        // The position is stored on the follow button so getProductionIsBoast can tell, when its
        // answer arrives, whether this holder has been rebound to another row in the meantime.
        holder.guanzhuImg.setTag(position);
        // Logged-in path: the view state below is a first guess from cached flags, and
        // getProductionIsBoast corrects it once the server answers.
        if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
            // isKua is reset to 0 here, so the getIsKua() == 0 test below decides the first branch
            // on every bind: the menu shows and tjKua is hidden until the server reports the
            // stored value.
            mDatas.get(position).setIsKua(0);
            //是否关注
            if (mDatas.get(position).isGuanZhu()) {
                holder.guanzhuImg.setVisibility(View.VISIBLE);
                holder.guanzhuImg.setAlpha(1.0f);
            } else {
                holder.guanzhuImg.setVisibility(View.GONE);
            }

            //是否点赞
            if (mDatas.get(position).isZan()) {
                holder.likeBtn.setLiked(true);
            } else {
                holder.likeBtn.setLiked(false);
            }

            if (mDatas.get(position).getIsKua() == 0) {
                holder.tjKua.setVisibility(View.INVISIBLE);
                holder.tjKuaTv.setVisibility(View.VISIBLE);
                holder.smBt.setVisibility(View.VISIBLE);
            } else {
                holder.tjKuaTv.setVisibility(View.VISIBLE);
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    holder.smBt.setVisibility(View.VISIBLE);
                    holder.tjKua.setVisibility(View.GONE);
                } else {
                    holder.smBt.setVisibility(View.GONE);
                    holder.tjKua.setVisibility(View.VISIBLE);
                }

                // Value to icon mapping used here, in getProductionIsBoast and in the menu
                // handler: 1 home_rk1, 2 home_rk2, 3 home_rk3, 4 home_rk5, 5 home_rk4. Values 4
                // and 5 deliberately use crossed icon numbers, matching the menu cases that store
                // them.
                if (mDatas.get(position).getIsKua() == 1) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk1);
                    holder.tjKuaTv.setText("风格");
                } else if (mDatas.get(position).getIsKua() == 2) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk2);
                    holder.tjKuaTv.setText("身材");
                } else if (mDatas.get(position).getIsKua() == 3) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk3);
                    holder.tjKuaTv.setText("鼻部");
                } else if (mDatas.get(position).getIsKua() == 4) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk5);
                    holder.tjKuaTv.setText("眼睛");
                } else if (mDatas.get(position).getIsKua() == 5) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk4);
                    holder.tjKuaTv.setText("胸部");
                }
            }
            // Ids are turned into strings by concatenation. The request runs asynchronously and
            // its callback writes into these exact views only if their tag still equals this
            // position.
            getProductionIsBoast(position, holder.guanzhuImg, holder.smBt, holder.tjKua, holder.tjKuaTv, mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");
        } else {
            //TODO 没关注
            holder.guanzhuImg.setVisibility(View.VISIBLE);
            holder.guanzhuImg.setAlpha(1.0f);
            mDatas.get(position).setIsKua(0);
        }

        myPosition = position;
        // Counts are read from the bean, so values changed by earlier callbacks (likes, comments)
        // survive scrolling away and back.
        holder.praiseNum.setText(StringUtil.showNum(mDatas.get(position).getPraiseNum()));
        holder.evaluateNum.setText(StringUtil.showNum(mDatas.get(position).getEvaluateNum()));
        holder.userName.setText("@" + mDatas.get(position).getNickname());
        holder.contentTv.setText(mDatas.get(position).getContent());
        // Avatar loading goes through the shared GlideLoadUtils helper; the cover below uses Glide
        // directly with a black placeholder.
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, mDatas.get(position).getUserAvatar(), holder.circleImageView);


        // Each click handler below first passes ActivityUtils.isFastClick(), which the code treats
        // as permission to act; a failed check silently drops the tap. The listeners capture this
        // bind's position and holder.
        holder.tjKua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // Only toggles visibility from the row's current isKua: 0 brings back the
                        // menu with tjKua hidden, any other value shows tjKua and hides the menu.
                        // No request is made.
                        if (mDatas.get(position).getIsKua() == 0) {
                            holder.tjKua.setVisibility(View.INVISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.smBt.setVisibility(View.VISIBLE);
                        } else {
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.smBt.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });

        //TODO 个人主页
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        myShareListener.goUser(position);
                        getUserInfoById(mDatas.get(position).getUserId() + "");
                    }
                }
            }
        });

        // The avatar behaves exactly like the user name: notify goUser, then look up the role to
        // choose which detail screen to open.
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        myShareListener.goUser(position);
                        getUserInfoById(mDatas.get(position).getUserId() + "");
                    }
                }
            }
        });

        // Logged-in tap sends the follow request and starts the hide animation at once, without
        // waiting for the server, so a failed follow only shows a toast while the button is
        // already gone.
        holder.guanzhuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        followAdd(mDatas.get(position).getUserId() + "");
                        // Rotation 0 to 180 then alpha 1 to 0 run one after another; setDuration
                        // on the AnimatorSet applies 500 ms to each child, so the whole effect
                        // takes about 1000 ms and leaves the view invisible but still in the
                        // layout.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.guanzhuImg, "rotation", 0f, 180f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.guanzhuImg, "alpha", 1f, 0.5f, 0f);
                        AnimatorSet animatorSet1 = new AnimatorSet();
                        animatorSet1.playSequentially(animator1, animator2);
                        animatorSet1.setDuration(500);
                        animatorSet1.start();
                    }
                }
            }
        });

        // Comment count has no login check here; the listener opens the comment sheet for this
        // work and its author and reports back through add() and delete().
        holder.evaluateNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    myShareListener.show(mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "", new EvaluteCallbackListener() {
                        @Override
                        public void add() {
                            // Each callback changes the cached count by exactly one and redraws
                            // it, e.g. 12 becomes 13 on add and back to 12 on delete, without
                            // asking the server for the real total.
                            mDatas.get(position).setEvaluateNum(mDatas.get(position).getEvaluateNum() + 1);
                            holder.evaluateNum.setText(StringUtil.showNum(mDatas.get(position).getEvaluateNum()));
                        }

                        @Override
                        public void delete() {
                            mDatas.get(position).setEvaluateNum(mDatas.get(position).getEvaluateNum() - 1);
                            holder.evaluateNum.setText(StringUtil.showNum(mDatas.get(position).getEvaluateNum()));

                        }
                    });
                }

            }
        });
        // A tap anywhere on the item toggles playback and keeps the play icon in step: shown while
        // paused, hidden while playing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.videoView != null) {
                    if (holder.videoView.isPlaying()) {
                        holder.videoView.pause();
                        holder.imgPlay.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoView.resume();
                        holder.imgPlay.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Share, logged in only: builds a web link carrying the video URL, avatar, nickname and
        // caption, and opens the share panel limited to WeChat friends and Moments.
        holder.transpondNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        //TODO 分享
                        UMImage thumb = new UMImage(mContext, R.mipmap.ic_launcher);
                        // Each field is passed through String.valueOf before Uri.encode, so a null
                        // field becomes the literal text "null" in the query rather than throwing;
                        // Uri.encode escapes characters such as & and spaces so the caption cannot
                        // break the query string.
                        UMWeb web = new UMWeb("https://share.example/help_center/video.html?url=" + Uri.encode(String.valueOf(mDatas.get(position).getUrl()))
                                + "&active=" + Uri.encode(String.valueOf(mDatas.get(position).getUserAvatar()))
                                + "&name=" + Uri.encode(String.valueOf(mDatas.get(position).getNickname()))
                                + "&content=" + Uri.encode(String.valueOf(mDatas.get(position).getContent())));
                        web.setTitle("示例APP");//标题
                        web.setThumb(thumb);  //缩略图
                        web.setDescription("上示例就是便宜");//描述
                        // The cast works because the constructor only accepts an Activity; the
                        // callback methods are empty, so the share outcome is not reported
                        // anywhere.
                        new ShareAction((Activity) mContext)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)//显示微信好友和朋友圈的图标
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                    }
                                }).open();//开启弹出框
                    }
                }
            }
        });
        // The label next to the share icon runs the same share flow, so both views react to a tap
        // in the same way.
        holder.transpondNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        //TODO 分享
                        UMImage thumb = new UMImage(mContext, R.mipmap.ic_launcher);
                        UMWeb web = new UMWeb("https://share.example/help_center/video.html?url=" + Uri.encode(String.valueOf(mDatas.get(position).getUrl()))
                                + "&active=" + Uri.encode(String.valueOf(mDatas.get(position).getUserAvatar()))
                                + "&name=" + Uri.encode(String.valueOf(mDatas.get(position).getNickname()))
                                + "&content=" + Uri.encode(String.valueOf(mDatas.get(position).getContent())));
                        web.setTitle("示例APP");//标题
                        web.setThumb(thumb);  //缩略图
                        web.setDescription("上示例就是便宜");//描述
                        new ShareAction((Activity) mContext)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)//显示微信好友和朋友圈的图标
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {

                                    }
                                }).open();//开启弹出框
                    }
                }
            }
        });

        // zixun is passed straight to the listener, with no login check and no fast-click guard.
        holder.zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myShareListener.zixun();
            }
        });

        // Ranking icon and its label both require login but, unlike most buttons here, skip the
        // fast-click guard.
        holder.tjRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    myShareListener.ranking();
                }
            }
        });

        holder.tjRankingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    myShareListener.ranking();
                }
            }
        });

        // LikeButton has already flipped its own state when liked or unLiked is called, so every
        // path that does not send a request sets it back to where it was.
        holder.likeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Only when no other like request is pending; isClick is cleared before the
                // request so a second tap on any row is reverted until the callback clears the
                // gate.
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        ThumbProduction(mDatas.get(position), holder.praiseNum, holder.likeBtn, mDatas.get(position).getId() + "", "1", mDatas.get(position).getUserId() + "");
                    } else {
                        // Logged out: open login and undo the tap's visual like.
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        holder.likeBtn.setLiked(false);

                    }
                } else {
                    // A request is still pending, so the tap is undone by returning the button to
                    // unliked.
                    holder.likeBtn.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        // Unlike mirrors like but sends state "0"; while blocked the button is put
                        // back to liked.
                        ThumbProduction(mDatas.get(position), holder.praiseNum, holder.likeBtn, mDatas.get(position).getId() + "", "0", mDatas.get(position).getUserId() + "");
                    } else {
                        // Logged out unlike sets the button to unliked, the state the tap already
                        // produced.
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        holder.likeBtn.setLiked(false);
                    }
                } else {
                    holder.likeBtn.setLiked(true);
                }
            }
        });


        // The black placeholder covers the frame while the cover image loads or when a recycled
        // holder still shows an older image.
        Glide.with(holder.thumb.getContext())
                .load(mDatas.get(position).getCoverImg())
                .placeholder(android.R.color.black)
                .into(holder.thumb);
        // Queues the bound video itself; the task keyed by this URL is removed in
        // onViewDetachedFromWindow.
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(mDatas.get(position).getUrl(), position);

        // Preloads up to three following videos. Each later into() on holder.bg replaces the
        // earlier request, so bg ends up with the farthest cover that exists: in a list of 9,
        // binding position 7 queues 8 only, and bg shows row 8's cover.
        if (position + 1 < mDatas.size()) {
            Glide.with(holder.bg.getContext())
                    .load(mDatas.get(position + 1).getCoverImg())
                    .into(holder.bg);
            PreloadManager.getInstance(holder.itemView.getContext())
                    .addPreloadTask(mDatas.get(position + 1).getUrl(), position + 1);
        }

        if (position + 2 < mDatas.size()) {
            Glide.with(holder.bg.getContext())
                    .load(mDatas.get(position + 2).getCoverImg())
                    .into(holder.bg);
            PreloadManager.getInstance(holder.itemView.getContext())
                    .addPreloadTask(mDatas.get(position + 2).getUrl(), position + 2);
        }

        if (position + 3 < mDatas.size()) {
            Glide.with(holder.bg.getContext())
                    .load(mDatas.get(position + 3).getCoverImg())
                    .into(holder.bg);
            //preload 3rd one
            PreloadManager.getInstance(holder.itemView.getContext())
                    .addPreloadTask(mDatas.get(position + 3).getUrl(), position + 3);
        }

        // Stored so onViewDetachedFromWindow knows which URL's preload task to remove for this
        // holder.
        holder.mPosition = position;

        // The menu is rebuilt on every bind: six icon buttons with transparent backgrounds and no
        // text, index 0 being home_kua and 1 to 5 the five ranking icons.
        List<ButtonData> buttonDatas = new ArrayList<>();
        int[] drawable = new int[]{R.mipmap.home_kua, R.mipmap.home_ranking1, R.mipmap.home_ranking2, R.mipmap.home_ranking3, R.mipmap.home_ranking4, R.mipmap.home_ranking5};
        ButtonData buttonData;
        for (int i = 0; i < drawable.length; i++) {
            buttonData = ButtonData.buildIconButton(mContext, drawable[i], 0);
            buttonData.setBackgroundColorId(mContext, R.color.transparent);
            buttonData.setText("");
            buttonDatas.add(buttonData);
        }

        holder.smBt.setButtonDatas(buttonDatas);
        // Listener captures this bind's position; a logged-in choice hides the menu, sends the
        // type to addProductionBoast, shows the matching tjKua icon and label, and stores isKua so
        // later binds match.
        holder.smBt.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                } else {
                    // The menu is hidden before the switch, so index 0, which has no case, just
                    // closes the menu without sending anything.
                    holder.smBt.setVisibility(View.GONE);
                    switch (index) {
                        // Menu index to type sent and isKua stored: 1 to 1, 2 to 2, 3 to 3, 4 to
                        // 5, 5 to 4. The swap for 4 and 5 keeps the stored value consistent with
                        // the icon mapping used when binding.
                        case 1:
                            addProductionBoast("1", mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");
                            // Builds a fresh ButtonData that is never attached to the menu, so it
                            // does not change the buttons shown.
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking1, 0).setBackgroundColorId(mContext, R.color.transparent);
                            //TODO 第一排
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk1));
                            holder.tjKuaTv.setText("风格");
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            mDatas.get(position).setIsKua(1);
                            break;
                        case 2:
                            addProductionBoast("2", mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");

                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking2, 0).setBackgroundColorId(mContext, R.color.transparent);
                            //TODO 第二排
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk2));
                            holder.tjKuaTv.setText("身材");
                            mDatas.get(position).setIsKua(2);
                            break;
                        case 3:
                            addProductionBoast("3", mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking3, 0).setBackgroundColorId(mContext, R.color.transparent);
                            //TODO 第三排
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk3));
                            holder.tjKuaTv.setText("鼻部");
                            mDatas.get(position).setIsKua(3);

                            break;
                        case 4:
                            // Index 4 sends type "5" and stores isKua 5, which binding maps back
                            // to home_rk4 and the same label set here.
                            addProductionBoast("5", mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking4, 0).setBackgroundColorId(mContext, R.color.transparent);
                            //TODO 第四排
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk4));
                            holder.tjKuaTv.setText("胸部");

                            mDatas.get(position).setIsKua(5);
                            break;
                        case 5:
                            // Index 5 sends type "4" and stores isKua 4, which binding maps to
                            // home_rk5, matching the icon set here.
                            addProductionBoast("4", mDatas.get(position).getId() + "", mDatas.get(position).getUserId() + "");
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking5, 0).setBackgroundColorId(mContext, R.color.transparent);
                            //TODO 第五排
                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk5));
                            holder.tjKuaTv.setText("眼睛");
                            mDatas.get(position).setIsKua(4);

                            break;
                    }
                }
            }

            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapse() {

            }
        });
        // Any touch starting on the video area collapses an open sector menu.
        holder.mTikTokView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //收缩菜单
                        holder.smBt.collapse();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });
    }

    /**
     * 根据用户id跳转到个人简历
     */
    private void getUserInfoById(String userId) {
        // Looks up the user's role and opens a detail screen by role: 1 or 5 opens
        // UserDetailActivity, 2 opens GuWenDetailActivity, and any other role or a null result
        // opens nothing. The token is sent with the id.
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string by concatenation and parsed again with
                // Gson, so this depends on the data's string form being JSON for UserDetail.
                UserDetail resultUser = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (resultUser != null) {
                    if (resultUser.getData() != null) {
                        //普通用户
                        if (resultUser.getData().getUserRole() == 1 || resultUser.getData().getUserRole() == 5) {
                            mContext.startActivity(new Intent().putExtra("userId", userId).setClass(mContext, UserDetailActivity.class));
                        }
                        //顾问
                        else if (resultUser.getData().getUserRole() == 2) {
                            mContext.startActivity(new Intent().putExtra("userId", userId).setClass(mContext, GuWenDetailActivity.class));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Network failures show the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * Uses the position recorded at bind time to cancel that video's preload task when its view
     * leaves the window; this indexes mDatas, so the list must still hold that position.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(mDatas.get(holder.mPosition).getUrl());
    }

    @Override
    public int getItemCount() {
        // The item count follows mDatas directly, so replacing or resizing the list needs a notify
        // call to keep RecyclerView consistent.
        return mDatas.size();
    }

    /**
     * Short toast on the stored context.
     */
    private void makeToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 作品是否有炫耀的接口
     *
     * @param productionId
     */
    private void getProductionIsBoast(int position, ImageView img, SectorMenuButton sectorMenuButton, ImageView tjKuaImg, TextView tjKuaTv, String productionId, String userId) {
        // Fetches follow status and the work's stored type for one row, then updates both the bean
        // and the passed views. The views belong to whatever row the holder shows now, which is
        // why the tag check below comes first.
        HttpUtils.getInstance().create(ApiService.class).getProductionIsBoast(productionId + "", userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                HomeGZAndKua data = new Gson().fromJson(response.body().getData() + "", HomeGZAndKua.class);
                // The views now belong to another position once the holder has been rebound.
                if (!Integer.valueOf(position).equals(img.getTag())) {
                    return;
                }
                if (data != null) {
                    // When the author is the stored "ID" of the logged-in user, the follow button
                    // stays hidden whatever the server says.
                    if ((SPUtils.get(mContext, "ID", "") + "").equals(userId)) {
                        mDatas.get(position).setGuanZhu(false);
                        img.setVisibility(View.GONE);

                        Log.i("mloga", SPUtils.get(mContext, "ID", "") + "aaaaaaaaaaaaaaaaaaaaaaaaa");
                    } else {
                        // A follow status of 1 hides the button; any other value shows it fully
                        // opaque, undoing an earlier animation fade.
                        if (data.getData().getUserFollowStatus() == 1) {
                            mDatas.get(position).setGuanZhu(false);
                            img.setVisibility(View.GONE);
                            Log.i("mloga", SPUtils.get(mContext, "ID", "") + "-------" + userId + "---------" + position);

                        } else {
                            mDatas.get(position).setGuanZhu(true);
                            img.setVisibility(View.VISIBLE);
                            img.setAlpha(1f);
                            Log.i("mloga", SPUtils.get(mContext, "ID", "") + "++++++" + userId + "++++++++" + position);
                        }
                    }
                    // The server's value replaces the zero written at bind time, then the same
                    // visibility and icon mapping as in bind is applied.
                    mDatas.get(position).setIsKua(data.getData().getProductionBoastStatus());
                    if (mDatas.get(position).getIsKua() == 0) {
                        tjKuaImg.setVisibility(View.INVISIBLE);
                        tjKuaTv.setVisibility(View.VISIBLE);
                        sectorMenuButton.setVisibility(View.VISIBLE);
                    } else {
                        tjKuaTv.setVisibility(View.VISIBLE);
                        // The token is checked again here because it may have been cleared while
                        // the request was in flight; without it the menu stays visible and tjKua
                        // hidden.
                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                            sectorMenuButton.setVisibility(View.VISIBLE);
                            tjKuaImg.setVisibility(View.GONE);
                        } else {
                            sectorMenuButton.setVisibility(View.GONE);
                            tjKuaImg.setVisibility(View.VISIBLE);
                        }
                        if (mDatas.get(position).getIsKua() == 1) {
                            tjKuaImg.setImageResource(R.mipmap.home_rk1);
                            tjKuaTv.setText("风格");
                        } else if (mDatas.get(position).getIsKua() == 2) {
                            tjKuaImg.setImageResource(R.mipmap.home_rk2);
                            tjKuaTv.setText("身材");
                        } else if (mDatas.get(position).getIsKua() == 3) {
                            tjKuaImg.setImageResource(R.mipmap.home_rk3);
                            tjKuaTv.setText("鼻部");
                        } else if (mDatas.get(position).getIsKua() == 4) {
                            tjKuaImg.setImageResource(R.mipmap.home_rk5);
                            tjKuaTv.setText("眼睛");
                        } else if (mDatas.get(position).getIsKua() == 5) {
                            tjKuaImg.setImageResource(R.mipmap.home_rk4);
                            tjKuaTv.setText("胸部");
                        }
                    }
                }
            }

            // On failure the views keep the state set during bind, i.e. menu visible and cached
            // follow flag.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 查询用户关注状态和赞状态
     *
     * @param productionId
     */
    private void getAttentionState(int position, ImageView img, LikeButton zanImg, String productionId, String userId) {
        // Fetches follow and praise status for one row and applies them to the bean and the given
        // views. The callback has no tag check, so it writes into the passed views whatever row
        // they show when it returns.
        HttpUtils.getInstance().create(ApiService.class).getAttentionState(productionId, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                AttentionState state = new Gson().fromJson(response.body().getData() + "", AttentionState.class);
                if (state != null) {

                    if ((SPUtils.get(mContext, "ID", "") + "").equals(userId)) {
                        mDatas.get(position).setGuanZhu(false);
                        img.setVisibility(View.GONE);
                    } else {
                        if (state.getData().getUserFollowStatus() == 1) {
                            mDatas.get(position).setGuanZhu(false);
                            img.setVisibility(View.GONE);

                        } else {
                            mDatas.get(position).setGuanZhu(true);
                            img.setVisibility(View.VISIBLE);

                        }
                    }
                    // Praise status 1 marks the row liked in both bean and button; any other value
                    // clears both.
                    if (state.getData().getProductionPraiseStatus() == 1) {
                        mDatas.get(position).setZan(true);
                        zanImg.setLiked(true);
                    } else {
                        mDatas.get(position).setZan(false);
                        zanImg.setLiked(false);

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Resolves every child view once per inflated item so binds need no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mPlayerContainer;
        public TikTokView mTikTokView;
        public ImageView bg;
        public ImageView thumb;
        public VideoView videoView;
        public ImageView imgPlay;
        public TextView praiseNum;
        public TextView evaluateNum;
        public ImageView transpondNum;
        public TextView transpondNumTv;
        public ImageView guanzhuImg;
        public LikeButton likeBtn;
        public CircleImageView circleImageView;
        public TextView userName;
        public TextView contentTv;
        public ImageView zixun;
        public ImageView tjKua;
        public TextView tjKuaTv;
        public SectorMenuButton smBt;
        public ImageView tjRanking;
        public TextView tjRankingTv;
        /**
         * Bind-time position, read back on detach to find the preload task to remove.
         */
        public int mPosition;


        public ViewHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.container);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            bg = itemView.findViewById(R.id.bg);
            // These children are looked up inside mTikTokView, so their ids must be in that view's
            // layout, not just somewhere in the item.
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            videoView = mTikTokView.findViewById(R.id.video_view);
            imgPlay = mTikTokView.findViewById(R.id.play_btn);
            praiseNum = mTikTokView.findViewById(R.id.praiseNum);
            evaluateNum = mTikTokView.findViewById(R.id.evaluateNum);
            transpondNum = mTikTokView.findViewById(R.id.transpondNum);
            transpondNumTv = mTikTokView.findViewById(R.id.transpondNum_tv);
            guanzhuImg = mTikTokView.findViewById(R.id.guanzhu_img);
            likeBtn = mTikTokView.findViewById(R.id.likeBtn);
            circleImageView = mTikTokView.findViewById(R.id.circleImageView);
            userName = mTikTokView.findViewById(R.id.user_name);
            contentTv = mTikTokView.findViewById(R.id.content_tv);
            zixun = mTikTokView.findViewById(R.id.zixun);
            tjKua = mTikTokView.findViewById(R.id.tj_kua);
            tjKuaTv = mTikTokView.findViewById(R.id.tj_kua_tv);
            smBt = mTikTokView.findViewById(R.id.sector_menu);
            tjRanking = mTikTokView.findViewById(R.id.tj_ranking);
            tjRankingTv = mTikTokView.findViewById(R.id.tj_ranking_tv);
            // The holder is stored as the item view's tag, which the bind log reads; getTag()
            // there would fail if this line were removed.
            itemView.setTag(this);
        }
    }

    /**
     * 关注
     *
     * @param focusId
     */
    private void followAdd(String focusId) {
        // Sends a follow for the author with action "1"; success needs no handling because the
        // button was already hidden by the click animation.
        HttpUtils.getInstance().create(ApiService.class).followAdd(focusId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure only shows the error text; the button stays hidden.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * 点赞和取消点赞
     * state = 1 点赞    0取消点赞
     *
     * @param productionId
     */
    private void ThumbProduction(HomeTJBean.DataBean.RowsBean bean, TextView praiseNum, LikeButton zanImg, String productionId, String state, String userId) {
        // Sends like ("1") or unlike ("0") for a work; the bean object is captured rather than a
        // position, so the count lands on the right row even if the holder has since shown another
        // one.
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(productionId, state, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Reopens the adapter-wide gate before anything else, so later like taps work
                // again after either outcome.
                isClick = true;
                if (state.equals("1")) {
                    // The count changes by one on the client, e.g. 99 becomes 100 on like, and the
                    // button is set to match the request sent.
                    bean.setPraiseNum(bean.getPraiseNum() + 1);
                    bean.setZan(true);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setLiked(true);
                    //点赞
                } else {
                    bean.setPraiseNum(bean.getPraiseNum() - 1);
                    bean.setZan(false);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setLiked(false);
                    //取消点赞

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure only the gate reopens; bean and count stay unchanged while the button
                // keeps the state the tap gave it.
                isClick = true;
            }
        });
    }

    /**
     * 上传炫耀
     */
    private void addProductionBoast(String type, String productionId, String userId) {
        // Sends the chosen type for a work and its author; the menu handler updates the views and
        // isKua before this returns, and success triggers nothing further.
        HttpUtils.getInstance().create(ApiService.class).addProductionBoast(type, productionId, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure shows a toast only; the row keeps the type already shown.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
