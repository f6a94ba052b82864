/*
 * Binds a list of recommended-video rows to full-screen pages, each with a video view, counters,
 * author info and a sector menu for picking a praise category. On each bind the page is first
 * filled from the cached row, then, for a logged-in user, a background request refreshes the
 * follow and praise state, and the callback writes it back into both the row and the views. Login
 * is detected by a non-empty stored token; most taps send a logged-out user to LoginActivity
 * instead of acting. Rows in the list are changed in place by click handlers and network
 * callbacks, and one adapter-wide flag allows only one like request in flight at a time. Host-side
 * actions such as share, comments, consulting, ranking and user navigation go through the supplied
 * MyShareListener.
 */
package com.bellelia.yimei.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.bean.AttentionState;
import com.bellelia.yimei.bean.HomeGZAndKua;
import com.bellelia.yimei.bean.HomeTJBean;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each page's views are looked up once in ViewHolder; onBindViewHolder then fills them and
 * attaches fresh listeners that capture that holder and the bound index.
 */
public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so praise, comment, follow and praise-category updates made by listeners
     * change the caller's list too; setList swaps it for another list.
     */
    private ArrayList<HomeTJBean.DataBean.RowsBean> mDatas;
    private Fragment fragment;

    /**
     * Receives host actions: opening a user, showing the comment panel, sharing a URL, consulting
     * and opening the ranking.
     */
    private MyShareListener myShareListener;

    /**
     * The Activity is kept as the Context used for inflating, reading SPUtils values and starting
     * activities; isClick starts true so the first like tap is sent.
     */
    public VideoAdapter2(Fragment fragment, Activity context, ArrayList<HomeTJBean.DataBean.RowsBean> data, MyShareListener myShareListener) {
        this.mContext = context;
        this.mDatas = data;
        this.fragment = fragment;
        this.myShareListener = myShareListener;
        isClick = true;
    }


    /**
     * Replaces the list and then overwrites the praise count of the row at position in the new
     * list before a full rebind; position must be a valid index in that list or get throws.
     */
    public void setList(ArrayList<HomeTJBean.DataBean.RowsBean> mDatas, int position, int praiseNum) {
        this.mDatas = mDatas;
        mDatas.get(position).setPraiseNum(praiseNum);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public VideoAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, as RecyclerView requires; the ViewHolder
        // constructor tags the item view with itself.
        return new VideoAdapter2.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout, viewGroup, false));
    }

    /**
     * Shared by all rows: set false when a like or unlike request is sent and set true again on
     * success or failure; while false, a like tap puts the button back to its previous state
     * instead of sending.
     */
    private boolean isClick = true;

    /**
     * Holds the index of the most recently bound row.
     */
    int myPosition;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull VideoAdapter2.ViewHolder holder, int i) {
        // Final copy so the anonymous listeners below can capture the index.
        final int position = i;
        // getTag() is the holder set in the ViewHolder constructor, so it is never null here.
        Log.i("VideoAdapter", holder.itemView.getTag().toString() + "+++++++++++" + i);
        // The follow animation leaves the icon rotated 180 degrees at alpha 0; a recycled holder
        // must be restored before reuse.
        holder.guanzhuImg.setAlpha(1f);
        holder.guanzhuImg.setRotation(0f);
        // Marks the follow icon with the index it now shows; the refresh callback compares this
        // tag and drops a reply if the holder has since been rebound to another row.
        holder.guanzhuImg.setTag(R.id.guanzhu_img, i);

        // Logged-in path uses cached follow, like and praise-category state, then asks the server;
        // the logged-out path just shows the follow icon.
        if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
            //判断是否关注
            if (mDatas.get(i).isGuanZhu()) {
                holder.guanzhuImg.setVisibility(View.VISIBLE);
            } else {
                holder.guanzhuImg.setVisibility(View.GONE);
            }

            //判断是否点赞
            if (mDatas.get(i).isZan()) {
                holder.likeBtn.setLiked(true);
            } else {
                holder.likeBtn.setLiked(false);
            }


            // isKua 0 means no category picked yet: the badge is INVISIBLE, keeping its layout
            // space, the default label shows and the sector menu is offered.
            if (mDatas.get(i).getIsKua() == 0) {

                holder.tjKua.setVisibility(View.INVISIBLE);
                holder.tjKuaTv.setVisibility(View.VISIBLE);
                holder.tjKuaTv.setText("夸Ta");
                holder.smBt.setVisibility(View.VISIBLE);

            } else {
                holder.tjKuaTv.setVisibility(View.VISIBLE);
                holder.tjKuaTv.setText("夸Ta");

                // Inside the logged-in branch the token is non-empty, so this resolves to hiding
                // the menu and showing the badge.
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")){

                    holder.smBt.setVisibility(View.VISIBLE);
                    holder.tjKua.setVisibility(View.GONE);


                }else{
                    holder.smBt.setVisibility(View.GONE);
                    holder.tjKua.setVisibility(View.VISIBLE);

                }
                // Maps isKua to badge icon and label: 1 to home_rk1, 2 to home_rk2, 3 to home_rk3,
                // 4 to home_rk5 and 5 to home_rk4; any other non-zero value keeps the default
                // label and the icon left from a previous bind.
                if (mDatas.get(i).getIsKua() == 1) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk1);
                    holder.tjKuaTv.setText("风格");
                } else if (mDatas.get(i).getIsKua() == 2) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk2);
                    holder.tjKuaTv.setText("身材");
                } else if (mDatas.get(i).getIsKua() == 3) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk3);
                    holder.tjKuaTv.setText("鼻子");
                } else if (mDatas.get(i).getIsKua() == 4) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk5);
                    holder.tjKuaTv.setText("眼睛");
                } else if (mDatas.get(i).getIsKua() == 5) {
                    holder.tjKua.setImageResource(R.mipmap.home_rk4);
                    holder.tjKuaTv.setText("胸部");
                }

            }

            // Ids are turned into strings with "" + so they can be passed as request parameters.
            getProductionIsBoast(i, holder.guanzhuImg, holder.smBt, holder.tjKua, holder.tjKuaTv, "" + mDatas.get(i).getId(), "" + mDatas.get(i).getUserId());

        } else {

            // Logged out: the follow icon stays visible so tapping it leads to the login screen.
            holder.guanzhuImg.setVisibility(View.VISIBLE);
        }
        myPosition = i;
        // Counts go through StringUtil.showNum for display instead of being shown raw.
        holder.praiseNum.setText(StringUtil.showNum(mDatas.get(i).getPraiseNum()));
        holder.evaluateNum.setText(StringUtil.showNum(mDatas.get(i).getEvaluateNum()));
        holder.userName.setText("@" + mDatas.get(i).getNickname());
        holder.contentTv.setText(mDatas.get(i).getContent());

        // Author avatar loaded through the shared GlideLoadUtils instance.
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, mDatas.get(i).getUserAvatar(), holder.circleImageView);

        //設置夸
        holder.tjKua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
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

        //设置昵称跳转详情
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        myShareListener.goUser(position);
                        mContext.startActivity(new Intent().putExtra("userId", "" + mDatas.get(position).getUserId()).setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });


        //设置头像跳转详情
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {

                        myShareListener.goUser(position);
                        mContext.startActivity(new Intent().putExtra("userId", "" + mDatas.get(position).getUserId()).setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });


        //设置关注
        holder.guanzhuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {

                        followAdd("" + mDatas.get(position).getUserId());

                        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.guanzhuImg, "rotation", 0, 180);

                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.guanzhuImg, "alpha", 1, 0.5F, 0);

                        AnimatorSet set = new AnimatorSet();
                        set.playSequentially(animator, animator2);
                        // AnimatorSet.setDuration applies to each child animator, so the rotation
                        // and the fade each take 500 ms, about one second in sequence.
                        set.setDuration(500);
                        set.start();

                    }
                }

            }
        });

        //点击评论
        holder.evaluateNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    myShareListener.show("" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId(), new EvaluteCallbackListener() {
                        @Override
                        public void add() {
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

        //点击视频 暂停播放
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


        //转发
        holder.transpondNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myShareListener.share(mDatas.get(position).getUrl());
            }
        });


        //咨询
        holder.zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myShareListener.zixun();
            }
        });

        //点击排名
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


        // LikeButton has already flipped its own state when these callbacks run, so each branch
        // either sends a request or sets the button back.
        holder.likeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //喜欢
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        // State "1" asks the server to like; the count and liked state change only
                        // after a successful reply.
                        ThumbProduction(mDatas.get(position), holder.praiseNum, holder.likeBtn, "" + mDatas.get(position).getId(), "1", "" + mDatas.get(position).getUserId());
                    } else {
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        holder.likeBtn.setLiked(false);


                    }

                } else {
                    holder.likeBtn.setLiked(false);
                }

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //取消喜欢
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        ThumbProduction(mDatas.get(position), holder.praiseNum, holder.likeBtn, "" + mDatas.get(position).getId(), "0", "" + mDatas.get(position).getUserId());
                    } else {
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        holder.likeBtn.setLiked(false);
                    }
                } else {
                    holder.likeBtn.setLiked(true);
                }
            }
        });

        // Cover image shown as the thumbnail, with black as placeholder while it loads.
        Glide.with(holder.thumb.getContext())
                .load(mDatas.get(position).getCoverImg())
                .placeholder(android.R.color.black)
                .into(holder.thumb);
        // Also loads the next row's cover into the background view; the bound check skips the last
        // row, e.g. with 10 rows position 9 loads nothing.
        if (position + 1 < mDatas.size()) {
            Glide.with(holder.bg.getContext())
                    .load(mDatas.get(position + 1).getCoverImg())
                    .into(holder.bg);
        }
        // Stored so onViewDetachedFromWindow can find this row's URL.
        holder.mPosition = position;

        // Registers the row's video URL with its position in the preload manager.
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(mDatas.get(position).getUrl(), position);


        // Six icon buttons for the sector menu: index 0 uses the home_kua icon and indexes 1 to 5
        // the five ranking icons; each button gets the whole label array.
        final List<ButtonData> buttonDatas = new ArrayList<>();


        int[] drawable = {R.mipmap.home_kua,
                R.mipmap.home_ranking1
                , R.mipmap.home_ranking2
                , R.mipmap.home_ranking3
                , R.mipmap.home_ranking4
                , R.mipmap.home_ranking5

        };
        String[] s = {"夸Ta", "眼睛", "胸部", "鼻子", "身材", "风格"};
        ButtonData buttonData;
        // The bound 6 matches the length of both drawable and s.
        for (int j = 0; j < 6; j++) {
            buttonData = ButtonData.buildIconButton(mContext, drawable[j], 0f);
            buttonData.setBackgroundColorId(mContext, R.color.transparent);
            buttonData.setTexts(s);

            buttonDatas.add(buttonData);
        }


        holder.smBt.setButtonDatas(buttonDatas);

        // A logged-in pick hides the menu, sends the chosen category, shows the badge and stores
        // isKua so a later bind draws the same badge.
        holder.smBt.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                } else {
                    holder.smBt.setVisibility(View.GONE);
                    // Menu index to sent mode and stored isKua: 1 to "4" and 1, 2 to "2" and 2, 3
                    // to "3" and 3, 4 to "5" and 5, 5 to "1" and 4; the stored values line up with
                    // the isKua icon mapping in bind.
                    switch (index) {
                        case 1:
                            addProductionBoast("4", "" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId());

                            ButtonData buttonData2 = ButtonData.buildIconButton(mContext, R.mipmap.home_ranking1, 0f);
                            buttonData2.setBackgroundColorId(mContext, R.color.transparent);

                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk1));
                            holder.tjKuaTv.setText("风格");

                            holder.tjKuaTv.setVisibility(View.VISIBLE);

                            mDatas.get(position).setIsKua(1);


                            break;
                        case 2:
                            addProductionBoast("2", "" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId());

                            ButtonData buttonData1 = ButtonData.buildIconButton(mContext, R.mipmap.home_ranking2, 0f);
                            buttonData1.setBackgroundColorId(mContext, R.color.transparent);

                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk2));
                            holder.tjKuaTv.setText("身材");

                            holder.tjKuaTv.setVisibility(View.VISIBLE);


                            mDatas.get(position).setIsKua(2);


                            break;
                        case 3:
                            addProductionBoast("3", "" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId());


                            ButtonData buttonData3 = ButtonData.buildIconButton(mContext, R.mipmap.home_ranking3, 0f);
                            buttonData3.setBackgroundColorId(mContext, R.color.transparent);

                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk3));
                            holder.tjKuaTv.setText("鼻子");


                            holder.tjKuaTv.setVisibility(View.VISIBLE);


                            mDatas.get(position).setIsKua(3);


                            break;
                        case 4:
                            addProductionBoast("5", "" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId());
                            ButtonData buttonData5 = ButtonData.buildIconButton(mContext, R.mipmap.home_ranking4, 0f);
                            buttonData5.setBackgroundColorId(mContext, R.color.transparent);

                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk4));
                            holder.tjKuaTv.setText("胸部");


                            holder.tjKuaTv.setVisibility(View.VISIBLE);


                            mDatas.get(position).setIsKua(5);


                            break;


                        case 5:
                            addProductionBoast("1", "" + mDatas.get(position).getId(), "" + mDatas.get(position).getUserId());
                            ButtonData buttonData6 = ButtonData.buildIconButton(mContext, R.mipmap.home_ranking5, 0f);
                            buttonData6.setBackgroundColorId(mContext, R.color.transparent);

                            holder.tjKua.setVisibility(View.VISIBLE);
                            holder.tjKuaTv.setVisibility(View.VISIBLE);

                            holder.tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk5));
                            holder.tjKuaTv.setText("眼睛");

                            mDatas.get(position).setIsKua(4);


                            break;

                        // Index 0 only hides the menu; no request is sent and isKua is unchanged.
                        case 0:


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
        // A touch down on the video area folds the sector menu; returning false lets the same
        // touch go on to the page's tap handler.
        holder.mTikTokView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.smBt.collapse();
                }
                return false;
            }
        });


    }


    /**
     * Drops the preload task for the URL at holder.mPosition; this relies on that index still
     * being valid in mDatas when the view leaves the window.
     */
    public void onViewDetachedFromWindow(@NonNull VideoAdapter2.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(mDatas.get(holder.mPosition).getUrl());
    }

    @Override
    public int getItemCount() {
        // One page per row in the current list.
        return mDatas.size();
    }

    /**
     * Most child views are found inside tiktok_View; only the player container and the background
     * image are looked up directly in the item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Index of the row last bound to this holder, set at the end of onBindViewHolder.
         */
        public int mPosition;
        public TextView praiseNum;
        public TextView evaluateNum;
        public ImageView transpondNum;
        public ImageView guanzhuImg;
        public LikeButton likeBtn;
        public CircleImageView circleImageView;
        public TextView userName;
        public TextView contentTv;
        public ImageView zixun;
        public ImageView tjKua;
        public TextView tjKuaTv;
        public ImageView tjRanking;
        public SectorMenuButton smBt;


        public ImageView imgPlay;
        public FrameLayout mPlayerContainer;
        public TikTokView mTikTokView;
        public ImageView bg;
        public ImageView thumb;
        public VideoView videoView;

        public ViewHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.container);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            bg = itemView.findViewById(R.id.bg);
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            videoView = mTikTokView.findViewById(R.id.video_view);
            imgPlay = mTikTokView.findViewById(R.id.play_btn);
            praiseNum = mTikTokView.findViewById(R.id.praiseNum);
            evaluateNum = mTikTokView.findViewById(R.id.evaluateNum);
            transpondNum = mTikTokView.findViewById(R.id.transpondNum);
            guanzhuImg = mTikTokView.findViewById(R.id.guanzhu_img);
            likeBtn = mTikTokView.findViewById(R.id.likeBtn);
            circleImageView = mTikTokView.findViewById(R.id.circleImageView);
            userName = mTikTokView.findViewById(R.id.user_name);
            contentTv = mTikTokView.findViewById(R.id.content_tv);
            zixun = mTikTokView.findViewById(R.id.zixun);
            tjKua = mTikTokView.findViewById(R.id.tj_kua);
            tjKuaTv = mTikTokView.findViewById(R.id.tj_kua_tv);
            tjRanking = mTikTokView.findViewById(R.id.tj_ranking);
            smBt = mTikTokView.findViewById(R.id.sector_menu);


            // The tag is read by the bind log line.
            itemView.setTag(this);
        }
    }

    /**
     * 获取关注和夸赞状态
     * @param i
     * @param img
     * @param productionId
     * @param userId
     */
    private void getProductionIsBoast(final int i, final ImageView img, SectorMenuButton sm_bt, ImageView home_kua, TextView home_kua_tv, String productionId, final String userId) {
        // Asks the server for the follow status of the author and the praise category this user
        // gave the production, passing production id, author id and token.
        HttpUtils.getInstance().create(ApiService.class).getProductionIsBoast("" + productionId, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // Late-reply guard: if a request made for row 3 returns after the holder was
                // rebound to row 7, the tag is 7 and the reply is dropped.
                if (!Integer.valueOf(i).equals(img.getTag(R.id.guanzhu_img))) {
                    return;
                }
                // The data field is turned into text with "" + and parsed by Gson into
                // HomeGZAndKua; response.body() is assumed non-null.
                HomeGZAndKua bean = new Gson().fromJson("" + response.body().getData(), HomeGZAndKua.class);
                if (bean != null) {
                    // When the stored "ID" equals the author id, the viewer is the author and the
                    // follow icon is hidden; otherwise status 1 hides it and any other value shows
                    // it.
                    if (!("" + SPUtils.get(mContext, "ID", "")).equals(userId)) {
                        if (bean.getData().getUserFollowStatus() == 1) {

                            mDatas.get(i).setGuanZhu(false);

                            img.setVisibility(View.GONE);
                            Log.i("mloga", SPUtils.get(mContext, "ID", "") + "-------" + userId + "---------" + i);
                        } else {

                            mDatas.get(i).setGuanZhu(true);

                            img.setVisibility(View.VISIBLE);
                            Log.i("mloga", SPUtils.get(mContext, "ID", "") + "++++++" + userId + "++++++++" + i);
                        }


                    } else {

                        mDatas.get(i).setGuanZhu(false);

                        img.setVisibility(View.GONE);
                        Log.i("mloga", SPUtils.get(mContext, "ID", "") + "aaaaaaaaaaaaaaaaaaaaaaaaa");
                    }


                    // The server's praise category replaces the cached one, then the same
                    // visibility and icon mapping as in bind is applied to the passed views.
                    mDatas.get(i).setIsKua(bean.getData().getProductionBoastStatus());

                    if (mDatas.get(i).getIsKua() == 0) {
                        home_kua.setVisibility(View.INVISIBLE);
                        home_kua_tv.setVisibility(View.VISIBLE);
                        home_kua_tv.setText("夸Ta");
                        sm_bt.setVisibility(View.VISIBLE);

                    } else {
                        home_kua_tv.setVisibility(View.VISIBLE);
                        home_kua_tv.setText("夸Ta");

                        // The token was non-empty when the request was sent, so normally the menu
                        // is hidden and the badge shown.
                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")){

                            sm_bt.setVisibility(View.VISIBLE);
                            home_kua.setVisibility(View.GONE);

                        }else{
                            sm_bt.setVisibility(View.GONE);
                            home_kua.setVisibility(View.VISIBLE);

                        }




                        // Same mapping as bind: 4 shows home_rk5 and 5 shows home_rk4.
                        if (mDatas.get(i).getIsKua() == 1) {
                            home_kua.setImageResource(R.mipmap.home_rk1);
                            home_kua_tv.setText("风格");
                        } else if (mDatas.get(i).getIsKua() == 2) {
                            home_kua.setImageResource(R.mipmap.home_rk2);
                            home_kua_tv.setText("身材");
                        } else if (mDatas.get(i).getIsKua() == 3) {
                            home_kua.setImageResource(R.mipmap.home_rk3);
                            home_kua_tv.setText("鼻子");
                        } else if (mDatas.get(i).getIsKua() == 4) {
                            home_kua.setImageResource(R.mipmap.home_rk5);
                            home_kua_tv.setText("眼睛");
                        } else if (mDatas.get(i).getIsKua() == 5) {
                            home_kua.setImageResource(R.mipmap.home_rk4);
                            home_kua_tv.setText("胸部");
                        }


                    }
                }

            }

            // Failures are ignored, so the page keeps the cached state drawn during bind.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {


            }
        });
    }


    /**
     * 获取关注和点赞
     * @param i
     * @param img
     * @param zanImg
     * @param productionId
     * @param userId
     */
    private void getAttentionState(final int i, final ImageView img, LikeButton zanImg, String productionId, final String userId) {
        // Asks the server for follow and like status; the reply updates the row's guanZhu and zan
        // and the passed follow icon and like button.
        HttpUtils.getInstance().create(ApiService.class).getAttentionState(productionId, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                AttentionState bean = new Gson().fromJson("" + response.body().getData(), AttentionState.class);
                if (bean != null) {
                    // Same rule as the praise-category refresh: the author never sees a follow
                    // icon on their own item, and status 1 hides it.
                    if (!("" + SPUtils.get(mContext, "ID", "")).equals(userId)) {
                        if (bean.getData().getUserFollowStatus() == 1) {

                            mDatas.get(i).setGuanZhu(false);
                            img.setVisibility(View.GONE);
                        } else {
                            mDatas.get(i).setGuanZhu(true);
                            img.setVisibility(View.VISIBLE);
                        }


                    } else {

                        mDatas.get(i).setGuanZhu(false);

                        img.setVisibility(View.GONE);
                    }


                    // Like status 1 marks the row liked and sets the button liked; any other value
                    // clears both.
                    if (bean.getData().getProductionPraiseStatus() == 1) {
                        mDatas.get(i).setZan(true);
                        zanImg.setLiked(true);
                    } else {
                        mDatas.get(i).setZan(false);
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
     * 关注用户
     * @param userId
     */
    private void followAdd(String userId) {
        // Sends a follow request with type "1"; a successful reply changes nothing locally and a
        // failure shows the error message as a toast.
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


    /**
     * 点赞
     * @param bean
     * @param praiseNum
     * @param zanImg
     * @param productionId1
     * @param state
     * @param userId
     */
    private void ThumbProduction(final HomeTJBean.DataBean.RowsBean bean, final TextView praiseNum, LikeButton zanImg, String productionId1, final String state, final String userId) {

        // Sends like ("1") or unlike ("0") for the production; both callbacks set isClick back to
        // true so the next tap can send.
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(productionId1, state, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isClick = true;
                // A successful like adds one to the cached count, e.g. 99 becomes 100, marks the
                // row liked and updates the label and button; a successful unlike subtracts one
                // and clears them.
                if (state.equals("1")) {
                    bean.setPraiseNum(bean.getPraiseNum() + 1);
                    bean.setZan(true);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setLiked(true);

                } else {
                    bean.setPraiseNum(bean.getPraiseNum() - 1);
                    bean.setZan(false);
                    praiseNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                    zanImg.setLiked(false);
                }


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure only the flag is reset; the count is unchanged and the button keeps
                // the state the tap gave it.
                isClick = true;


            }
        });
    }


    /**
     * 添加用户夸赞类型
     * @param productionModes
     * @param productionId
     * @param userId
     */
    private void addProductionBoast(String productionModes, String productionId, String userId) {
        // Sends the chosen praise mode for the production; a successful reply changes nothing
        // locally and a failure shows the error message as a toast.
        HttpUtils.getInstance().create(ApiService.class).addProductionBoast(productionModes, productionId, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


}
