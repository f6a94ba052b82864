/*
 * Plays one production's video full screen in a looping player and lays an overlay over it with
 * the author's details, praise, follow, share, a sector menu for picking one of five praise
 * categories, and a comment popup. loadContentView reads the url and productionId extras and
 * queues a preload, initView wires the overlay and starts playback, and initData fetches the
 * production. That fetch's success callback fills the shared data field, binds the counts and
 * installs the click handlers for name, avatar, follow, comments, share and like. The comment
 * popup keeps its reply target in one-element arrays plus the position field, and its adapter
 * shares the list field with the callbacks that page, add and delete comments and replies. A
 * separate path downloads the video on a worker thread and hands control back to a share dialog
 * through the handler.
 */
package com.bellelia.yimei.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.AttentionState;
import com.bellelia.yimei.bean.EvaluateBean;
import com.bellelia.yimei.bean.HomeGZAndKua;
import com.bellelia.yimei.bean.SubReplyBean;
import com.bellelia.yimei.bean.WorksDetailBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.EvaluteCallbackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.videocontroller.MyController;
import com.bellelia.yimei.videocontroller.TikTokDetailView;
import com.bellelia.yimei.videocontroller.cache.PreloadManager;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.view.menu.ButtonData;
import com.bellelia.yimei.view.menu.ButtonEventListener;
import com.bellelia.yimei.view.menu.SectorMenuButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.subscaleview.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WorksDetailActivity extends BaseActivity {


    /**
     * Holds the player and is the parent the comment popup is shown against; initView adds the
     * VideoView at child index 0 so it sits below the overlay views.
     */
    private FrameLayout mPlayerContainer;
    private VideoView mVideoView;
    /**
     * Overlay found in the layout; initView looks up most of the overlay widgets inside it and
     * registers it with mController, so those widgets are drawn over the video.
     */
    private TikTokDetailView mTikTokView;
    private MyController mController;
    ImageView thumb;
    ImageView imgLeft;
    ImageView imgMore;
    ImageView imgPlay;
    TextView praiseNum;
    TextView evaluateNum;
    ImageView transpondNum;
    ImageView guanzhuImg;
    LikeButton likeBtn;
    CircleImageView circleImageView;
    TextView userName;
    TextView contentTv;
    ImageView tjRanking;
    /**
     * Badge icon and label showing the praise category already given to this production; they are
     * set both by the sector menu's click handler and by getProductionIsBoast.
     */
    public ImageView tjKua;
    public TextView tjKuaTv;
    /**
     * Fan-out menu of six icon buttons built in initView; getProductionIsBoast and the menu's
     * click handler switch its visibility.
     */
    public SectorMenuButton smBt;
    /**
     * Video address from the "url" extra, used in four places: the preload key, the player source,
     * the first thumbnail and the download source. onDestroy removes the preload task by this same
     * value, so it must not change after loadContentView.
     */
    String url;
    /**
     * Spinner dialog shown just before downMp4 starts; the worker thread and the handler both
     * dismiss it.
     */
    ProgressDialog pd;
    /**
     * The only message code the handler acts on: it means the downloaded video has been saved.
     */
    private static final int MSG_VISIBLE = 1;
    /**
     * onRequestPermissionsResult ignores results for any other request code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Built as a field while the activity is constructed on the main thread, so messages that
     * downMp4's worker thread sends to it run on the main thread, where the dialog and share UI
     * may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VISIBLE:
                    // The worker thread also dismisses pd right after sending this message, so by
                    // the time this runs the dialog may already be gone; the share dialog then
                    // opens on top of the activity.
                    pd.dismiss();
                    DialogUtil.share(WorksDetailActivity.this);
                    break;
            }
        }
    };
    /**
     * Identifies the production for every request the activity sends (detail, praise category,
     * comments, replies).
     */
    String productionId;
    /**
     * Stays null until getProductionByproductionId succeeds. getAttentionState updates its follow
     * and like flags, and ThumbProduction changes its praise count, so the on-screen counts are
     * read back from this object.
     */
    WorksDetailBean.DataBean data;
    /**
     * Like-button gate: set false while a ThumbProduction request is in flight and set true again
     * in both of its callbacks, so taps made in between are undone instead of sending a second
     * request.
     */
    boolean isClick = true;
    /**
     * Callback passed into showPopMenu and kept here; the evaluateNum handler hands this field
     * back to showPopMenu.
     */
    EvaluteCallbackListener listener;

    @Override
    protected void loadContentView() {
        // mContext must be set before anything else because the preference reads and click
        // handlers below go through it rather than through this.
        mContext = this;
        setContentView(R.layout.activity_works_detail);
        ButterKnife.bind(WorksDetailActivity.this);

        // A spinner with an empty message that a touch outside cannot dismiss, so it stays up
        // until the download path closes it.
        pd = new ProgressDialog(WorksDetailActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("");
        pd.setCanceledOnTouchOutside(false);
        // Both extras come from the launching Intent and are null if it didn't supply them; url
        // feeds the preload just below, and productionId feeds initData.
        url = getIntent().getStringExtra("url");
        productionId = getIntent().getStringExtra("productionId");
        isClick = true;
        // The position field still holds its initial -1 here, since only the comment reply
        // listeners assign it.
        PreloadManager.getInstance(WorksDetailActivity.this).addPreloadTask(url, position);
    }

    @Override
    protected void initView() {
        mPlayerContainer = findViewById(R.id.container);
        mTikTokView = findViewById(R.id.tiktok_View);
        imgLeft = mTikTokView.findViewById(R.id.img_left);
        imgMore = mTikTokView.findViewById(R.id.more_img);
        thumb = mTikTokView.findViewById(R.id.iv_thumb);
        // The thumbnail first loads the same url the player uses, on a black placeholder;
        // getProductionByproductionId later reloads it from the cover image.
        Glide.with(thumb.getContext())
                .load(url)
                .placeholder(android.R.color.black)
                .into(thumb);
        // These views are all children of mTikTokView, so they are looked up through it rather
        // than through the activity.
        imgPlay = mTikTokView.findViewById(R.id.play_btn);
        praiseNum = mTikTokView.findViewById(R.id.praiseNum);
        evaluateNum = mTikTokView.findViewById(R.id.evaluateNum);
        transpondNum = mTikTokView.findViewById(R.id.transpondNum);
        guanzhuImg = mTikTokView.findViewById(R.id.guanzhu_img);
        likeBtn = mTikTokView.findViewById(R.id.likeBtn);
        circleImageView = mTikTokView.findViewById(R.id.circleImageView);
        userName = mTikTokView.findViewById(R.id.user_name);
        contentTv = mTikTokView.findViewById(R.id.content_tv);
        tjRanking = mTikTokView.findViewById(R.id.tj_ranking);
        smBt = (SectorMenuButton) mTikTokView.findViewById(R.id.sector_menu);
        tjKua = mTikTokView.findViewById(R.id.tj_kua);
        tjKuaTv = mTikTokView.findViewById(R.id.tj_kua_tv);
        // The back arrow closes the activity; onDestroy then releases the player and the preload
        // task.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the ranking list, with no login check.
        tjRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(WorksDetailActivity.this, RankingListActivity.class));
            }
        });
        //创建VideoView
        mVideoView = new VideoView(this);
        //设置背景色
        mVideoView.setBackgroundResource(R.color.black2);
        //设置是否循环播放
        mVideoView.setLooping(true);
        //创建控制器
        mController = new MyController(this);
        //设置控制器
        mVideoView.setVideoController(mController);
        //释放VideoView
        mVideoView.release();

        // The player is given the address PreloadManager returns for url, so playback can use the
        // preload queued in loadContentView rather than fetching the raw url again.
        mVideoView.setUrl(PreloadManager.getInstance(this).getPlayUrl(url));
        // Attaches the overlay to the controller so it is shown with the player's controls.
        mController.addControlComponent(mTikTokView, true);
        //将VideoView添加到容器中
        mPlayerContainer.addView(mVideoView, 0);
        //开始播放
        mVideoView.start();

        // Builds six transparent icon buttons; array index i becomes the index passed to
        // onButtonClicked, so index 0 is the home_kua icon and indices 1 to 5 are the five ranking
        // icons.
        List<ButtonData> buttonDataList = new ArrayList<>();
        int[] drawable = {R.mipmap.home_kua, R.mipmap.home_ranking1, R.mipmap.home_ranking2, R.mipmap.home_ranking3, R.mipmap.home_ranking4, R.mipmap.home_ranking5};
        for (int i = 0; i < 6; i++) {
            ButtonData buttonData0 = ButtonData.buildIconButton(mContext, drawable[i], 0);
            buttonData0.setBackgroundColorId(mContext, R.color.transparent);
            buttonDataList.add(buttonData0);
        }
        smBt.setButtonDatas(buttonDataList);

        smBt.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                // Without a stored token the user is sent to login and the menu stays as it is;
                // any later tap repeats the check.
                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                    mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                } else {
                    // Once logged in, the menu is hidden before the request is sent, so an index
                    // outside 1 to 5, such as 0, just hides the menu without sending anything.
                    smBt.setVisibility(View.GONE);
                    switch (index) {
                        case 1:
                            // Each case sends a category code together with the author id taken
                            // from data, so data must already be loaded; the badge and its label
                            // change at once without waiting for the reply.
                            addProductionBoast("1", productionId, "" + data.getUserId());
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking1, 0).setBackgroundColorId(mContext, R.color.transparent);
                            tjKua.setVisibility(View.VISIBLE);
                            tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk1));
                            tjKuaTv.setText("风格");
                            tjKuaTv.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            addProductionBoast("2", productionId, "" + data.getUserId());
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking2, 0).setBackgroundColorId(mContext, R.color.transparent);
                            tjKua.setVisibility(View.VISIBLE);
                            tjKuaTv.setVisibility(View.VISIBLE);
                            tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk2));
                            tjKuaTv.setText("身材");
                            break;
                        case 3:
                            addProductionBoast("3", productionId, "" + data.getUserId());
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking3, 0).setBackgroundColorId(mContext, R.color.transparent);
                            tjKua.setVisibility(View.VISIBLE);
                            tjKuaTv.setVisibility(View.VISIBLE);
                            tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk3));
                            tjKuaTv.setText("鼻部");
                            break;
                        case 4:
                            // Index 4 sends code "5" and index 5 sends code "4";
                            // getProductionIsBoast maps status 5 to the home_rk4 icon and status 4
                            // to home_rk5, so a reload shows the same badge as the tap.
                            addProductionBoast("5", productionId, "" + data.getUserId());
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking4, 0).setBackgroundColorId(mContext, R.color.transparent);
                            tjKua.setVisibility(View.VISIBLE);
                            tjKuaTv.setVisibility(View.VISIBLE);
                            tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk4));
                            tjKuaTv.setText("胸部");
                            break;
                        case 5:
                            addProductionBoast("4", productionId, "" + data.getUserId());
                            ButtonData.buildIconButton(mContext, R.mipmap.home_ranking5, 0).setBackgroundColorId(mContext, R.color.transparent);
                            tjKua.setVisibility(View.VISIBLE);
                            tjKuaTv.setVisibility(View.VISIBLE);
                            tjKua.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_rk5));
                            tjKuaTv.setText("眼睛");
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
    }


    @Override
    protected void initData() {
        // Loads the production detail; everything tied to the fetched data is bound in that
        // request's success callback.
        getProductionByproductionId(productionId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow id is handled here; the same view also has its own listener set in
        // initView.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }


    @Override
    public void onPause() {
        // Pauses playback whenever the activity leaves the foreground; the null check covers a
        // pause before initView has built the player.
        super.onPause();
        if (mVideoView != null) {
            Log.i("IjkVideoView", "onPause");
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("IjkVideoView", "onResume");
        if (mVideoView != null) {
            // Resumes the player paused in onPause.
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The preload task is removed by the same url added in loadContentView, and the player is
        // released before super.onDestroy runs.
        PreloadManager.getInstance(WorksDetailActivity.this).removePreloadTask(url);
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroy();
        Log.i("IjkVideoView", "onDestroy");
    }


    /**
     * Records the chosen praise category for this production and author using the stored token. A
     * failure only shows a toast with the exception message; the badge already changed by the menu
     * handler is not rolled back, and success is ignored.
     */
    private void addProductionBoast(String boastType, String productionId, String boastUserId) {
        HttpUtils.getInstance().create(ApiService.class).addProductionBoast(boastType, productionId, boastUserId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }
        });
    }

    /**
     * Asks the server for the follow and praise status of this production and user. It hides the
     * follow icon for the user's own video or an author already followed, and stores those flags
     * in data, which must therefore be non-null.
     */
    private void getAttentionState(ImageView img, LikeButton zanImg, String productionId, String userId) {
        HttpUtils.getInstance().create(ApiService.class).getAttentionState(productionId, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response body's data is turned into a string with + "" and parsed
                        // again with Gson, so it must be JSON in the AttentionState shape.
                        AttentionState attentionState = new Gson().fromJson(response.body().getData() + "", AttentionState.class);
                        if (attentionState != null) {
                            // Compares the stored login "ID" with the author id as strings; on a
                            // match the user is looking at their own video, so both the follow
                            // icon and the more icon are hidden.
                            if ((SPUtils.get(mContext, "ID", "") + "").equals(userId)) {
                                data.setGuanZhu(false);
                                img.setVisibility(View.GONE);
                                imgMore.setVisibility(View.GONE);
                            } else {
                                // Status 1 means already followed, so the follow icon hides and
                                // data's follow flag is cleared; any other value shows it.
                                if (attentionState.getData().getUserFollowStatus() == 1) {
                                    data.setGuanZhu(false);
                                    img.setVisibility(View.GONE);
                                } else {
                                    data.setGuanZhu(true);
                                    img.setVisibility(View.VISIBLE);
                                }
                                imgMore.setVisibility(View.GONE);
                            }


                            // Praise status 1 marks the like button as liked and stores that in
                            // data; any other value clears both.
                            if (attentionState.getData().getProductionPraiseStatus() == 1) {
                                data.setZan(true);
                                zanImg.setLiked(true);
                            } else {
                                data.setZan(false);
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
     * Sends a follow request for the author with a fixed third argument "1"; success changes
     * nothing on screen, because the follow icon animation in the click handler already played.
     */
    private void followAdd(String followUserId) {
        HttpUtils.getInstance().create(ApiService.class).followAdd(followUserId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1")
                .enqueue(new RequestCallBack<BaseRespone>() {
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
     * Sends a praise ("1") or unpraise (any other status) and, on success, moves data's count by
     * one and shows it through StringUtil.showNum. For example, 12 with status "1" becomes 13, and
     * 12 with "0" becomes 11.
     */
    private void ThumbProduction(WorksDetailBean.DataBean data, TextView praiseNum, LikeButton zanImg, String productionId, String praiseStatus, String userId) {
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(productionId, praiseStatus, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Reopens the like gate set false by the like listener before this request
                        // was sent.
                        isClick = true;
                        if (praiseStatus.equals("1")) {
                            data.setPraiseNum(data.getPraiseNum() + 1);
                            praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                            // The like button state is set from praiseStatus, not from the server
                            // reply, so it matches the count change just made.
                            zanImg.setLiked(true);
                        } else {
                            data.setPraiseNum(data.getPraiseNum() - 1);
                            praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                            zanImg.setLiked(false);
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failure only reopens the gate; the count and the like button stay as
                        // they were.
                        isClick = true;
                    }
                });
    }


    /**
     * Runs the download and MediaStore insert off the main thread. The file is registered twice:
     * by a scan broadcast and by a direct insert. The one-second sleep delays the share message.
     * Any exception ends the thread without MSG_VISIBLE; the dialog closes and a toast says the
     * download failed.
     */
    private void downMp4(String downUrl) {
        new Thread() {
            public void run() {
                File file = null;
                try {
                    // Downloads into shared storage on this worker thread; a null return when
                    // storage isn't mounted makes getName throw inside getVideoContentValues
                    // below, which the catch turns into the failure toast.
                    file = getFileFromServer(downUrl, pd);
                    //下载成功后，通知相册更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file)));

                    // The file is already closed here, so the SIZE read inside
                    // getVideoContentValues sees its full length.
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = getVideoContentValues(WorksDetailActivity.this, file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);
                    Message msg = new Message();
                    msg.what = MSG_VISIBLE;
                    // Sends the success message to the main-thread handler, which opens the share
                    // dialog.
                    handler.sendMessage(msg);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMsgShort(WorksDetailActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Builds the MediaStore row for a saved video. The title and display name are the file name,
     * and all three date columns get the same timeMillis. SIZE is read from the file now, so it
     * must already be fully written.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Downloads path into Pictures/ymzs/<current millis>.mp4 on external storage, using pd as a
     * progress sink. It returns the new file, returns null when storage isn't mounted, and lets
     * any network or IO exception propagate to the caller.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sd卡存在。需要权限<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; reads have no timeout of their own here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // The folder is created on first use; mkdirs' result is not checked, so a failure
            // surfaces as an exception when the output stream opens.
            File scpedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File file = new File(scpedir, "ymzs");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Naming by currentTimeMillis gives each download its own file, for example
            // 1700000000000.mp4.
            File file1 = new File(file, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(file1);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies in 1024-byte chunks and reports the running byte total to pd after each
            // write; total is an int, so it holds a file size up to about 2 GB.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            // The streams are closed only on this normal path; if an exception is thrown they stay
            // open.
            fos.close();
            bis.close();
            is.close();
            return file1;
        } else {
            return null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on its own request code and a non-empty result, and looks at the first result
        // alone.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean isPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
                // The dialog is shown on the main thread before the worker starts, so the worker
                // can dismiss it.
                pd.show();
                downMp4(url);
            }
        }
    }

    /**
     * The comment popup and its views; showPopMenu rebuilds them on every call, and the network
     * callbacks below reach them through these fields.
     */
    private NomalPopWindow pop;
    private SwipeRefreshLayout popRefreshLayout;
    RecyclerView popRecyclerView;
    TextView count;
    /**
     * Comment rows shared with the adapter: getProductionComment replaces or extends the list, and
     * the add, reply and delete callbacks read and change it by index.
     */
    private List<EvaluateBean.DataBeanX.DataBean> list;
    ItemAdapter adapter;
    EditText messageTextView;
    private TextView confirmBtn;
    LinearLayout massageLL;

    /**
     * Builds and shows a fresh comment popup, half the screen tall, anchored at the bottom of
     * parent. It loads page 1 of the comments, pages further on scroll and refreshes on pull.
     * Sending then posts either a new comment or a reply, depending on what the user last tapped.
     */
    public void showPopMenu(String productionId, String userId, View parent, EvaluteCallbackListener evaluteCallbackListener) {

        // One-element arrays let the anonymous listeners below change the reply target, which
        // plain local variables would not allow. An empty comment id means "new comment", and the
        // user id starts as the video owner's.
        String[] productionCommentId = {""};
        String[] productionCommentReplyId = {""};
        String[] productionuserId = {userId};
        // Shared page counter: a pull-to-refresh resets it to 1, and load-more pre-increments it,
        // so the requests ask for 1, 2, 3 and so on.
        int[] page = {1};


        listener = evaluteCallbackListener;
        //设置背景变暗
        ActivityUtils.setBackgroundAlph(WorksDetailActivity.this, 0.6f);
        // The reference is cleared before the new window is built below.
        if (pop != null) {
            pop = null;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.index_pl_fg, null);
        int h = Utils.getScreenHeight(WorksDetailActivity.this);
        int w = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height divided by 2 with integer division, so 1920 gives 960 and
        // 1921 also gives 960.
        pop = new NomalPopWindow(contentView, w, h / 2 * 1);
        // 刷新状态
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        contentView.setFocusableInTouchMode(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        popRefreshLayout = contentView.findViewById(R.id.swiperefreshlayout);
        // 设置相关色值，下拉刷新会变化色值
        popRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置圆圈背景颜色，如果不设置圆圈背景颜色，默认为白色
        popRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);


        popRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新处理方法
                getProductionComment(page[0] = 1, productionId);
            }
        });


        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        popRecyclerView = contentView.findViewById(R.id.rv);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(WorksDetailActivity.this));
        count = contentView.findViewById(R.id.count);
        // The adapter starts with whatever list currently holds, possibly null, which getItemCount
        // treats as zero rows.
        adapter = new ItemAdapter(list, new MyReplyListener() {
            @Override
            public void comment(int p, String commentId, String rid, String nickname) {
                // Tapping someone else's comment targets that comment: the reply id is cleared so
                // the send goes out as reply type "1", and the comment author becomes the remind
                // user.
                position = p;
                productionCommentId[0] = commentId;
                productionCommentReplyId[0] = "";
                productionuserId[0] = rid;
                messageTextView.setHint("回复 " + nickname);
                showSoftInputFromWindow(messageTextView);
            }

            @Override
            public void commentReply(int p, String commentId, String replyId, String rid, String nickname) {

                // Tapping someone else's sub-reply also sets its reply id, so the send goes out as
                // reply type "2".
                position = p;
                productionCommentId[0] = commentId;
                productionCommentReplyId[0] = replyId;
                productionuserId[0] = rid;
                messageTextView.setHint("回复 " + nickname);
                showSoftInputFromWindow(messageTextView);
            }
        });
        popRecyclerView.setAdapter(adapter);
        // Each load-more call advances page before the request, so a failed request still skips
        // that page the next time.
        popRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getProductionComment(++page[0], productionId);
            }
        });
        // The first page is requested before the input views are looked up; the callback only
        // touches count, the adapter and the refresh layout.
        getProductionComment(page[0], productionId);
        messageTextView = contentView.findViewById(R.id.et_input_message);
        massageLL = contentView.findViewById(R.id.message_ll);
        confirmBtn = contentView.findViewById(R.id.confrim_btn);

        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The send button's background switches between the normal and the theme drawable
                // depending on whether any text is typed.
                if (edt.length() == 0) {
                    confirmBtn.setBackgroundResource(R.drawable.btn_send_normal);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_theme_bg_15);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body runs only when ActivityUtils.isFastClick() returns true; the login
                // check comes before any length or content checks.
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(WorksDetailActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                        startActivity(new Intent(WorksDetailActivity.this, LoginActivity.class));
                    } else {
                        // The 200-character limit applies to the trimmed text, so 201 characters
                        // shows the limit toast and returns, leaving the input as it was.
                        String str = messageTextView.getText().toString().trim();
                        Log.d("messageTextView", str);
                        if (str.length() > 200) {
                            Toast.makeText(WorksDetailActivity.this, "超过最大字数限制", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!TextUtils.isEmpty(str)) {
                            // The reply target left by the last tapped row decides the request: no
                            // comment id posts a new comment, a comment id alone posts reply type
                            // "1", and both ids post type "2". The target is not cleared after
                            // sending, so later messages go to the same place.
                            if (productionCommentId[0].equals("")) {
                                addComment(productionId, str, productionuserId[0]);
                            } else {
                                if (productionCommentReplyId[0].equals("")) {
                                    addCommentReply(position, productionCommentId[0], productionCommentReplyId[0], productionId, str, "1", productionuserId[0]);
                                } else {
                                    addCommentReply(position, productionCommentId[0], productionCommentReplyId[0], productionId, str, "2", productionuserId[0]);
                                }
                            }
                            messageTextView.setText("");
                        } else {
                            Toast.makeText(WorksDetailActivity.this, "请输入文字", Toast.LENGTH_LONG).show();
                        }
                        // Both branches end with the input cleared, including after the empty-text
                        // toast.
                        messageTextView.setText(null);
                    }
                }
            }
        });
        // The dim to 0.6 applied at the start is undone only when the popup is dismissed.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景明亮
                ActivityUtils.setBackgroundAlph(WorksDetailActivity.this, 1.0f);
            }
        });
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Comment list adapter: each row binds one top-level comment and builds its loaded sub-replies
     * as child views, plus a toggle that pages or collapses them. Taps on rows are sent back
     * through MyReplyListener.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

        private List<EvaluateBean.DataBeanX.DataBean> dataBean;
        private MyReplyListener replyListener;

        /**
         * Swaps in the given list and redraws every row; callers pass the shared list field, so
         * adapter and activity keep pointing at the same list.
         */
        public void refresh(List<EvaluateBean.DataBeanX.DataBean> d) {
            dataBean = d;
            notifyDataSetChanged();
        }

        ItemAdapter(List<EvaluateBean.DataBeanX.DataBean> dataBean, MyReplyListener a) {
            this.dataBean = dataBean;
            this.replyListener = a;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            com.bellelia.yimei.view.CircleImageView avatar;
            TextView name;
            TextView context;
            TextView time;
            RelativeLayout rlAll;
            TextView plMore;
            LinearLayout addPL;

            public MyViewHolder(View view) {
                super(view);
                avatar = view.findViewById(R.id.iv_icon);
                name = view.findViewById(R.id.tv_name);
                context = view.findViewById(R.id.tv_context);
                addPL = view.findViewById(R.id.add_pl);
                time = view.findViewById(R.id.tv_time);
                rlAll = view.findViewById(R.id.rl_all);
                plMore = view.findViewById(R.id.pl_more);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_commit, parent, false);
            return new ItemAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemAdapter.MyViewHolder holder, int position) {
            // Position is the bind-time index, and the listeners below capture it, so they act on
            // whatever row is at that index when they fire.
            GlideLoadUtils.getInstance().glideLoadAvatar(WorksDetailActivity.this, dataBean.get(position).getAvatar(), holder.avatar);
            holder.name.setText(dataBean.get(position).getNickname());
            holder.context.setText(dataBean.get(position).getReplyMsg());

            // Both reply areas start hidden; getCommentReplyNum or the loop below shows them again
            // when replies exist.
            holder.plMore.setVisibility(View.GONE);
            holder.addPL.setVisibility(View.GONE);

            // Asks the server, with the row's stored page, whether replies exist, so the toggle
            // label can be chosen without waiting for a tap.
            getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, dataBean.get(position).getId() + "", dataBean.get(position).getProductionId() + "", dataBean.get(position).getPage());
            holder.addPL.removeAllViews();
            // Each loaded sub reply gets its own inflated view, which delCommentReply removes
            // along with the reply.
            for (int i = 0; i < dataBean.get(position).getSubReplys().size(); i++) {
                holder.addPL.setVisibility(View.VISIBLE);
                holder.plMore.setVisibility(View.VISIBLE);
                addDataView(holder.plMore, position, dataBean.get(position).getId() + "", holder.addPL, dataBean.get(position).getSubReplys().get(i), replyListener, i);
            }
            holder.time.setText(StringUtil.friendly_time(dataBean.get(position).getCreateTime()));

            // The "收起" label means the replies are expanded: a tap resets page to 0, clears the
            // loaded replies and asks for the count again. Any other label advances the page and
            // loads it, so from page 0 the first tap loads page 1 and the next loads page 2.
            holder.plMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.plMore.getText().toString().equals("收起")) {
                        holder.plMore.setVisibility(View.VISIBLE);
                        dataBean.get(position).setPage(0);
                        dataBean.get(position).getSubReplys().clear();
                        holder.addPL.removeAllViews();
                        getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, dataBean.get(position).getId() + "", dataBean.get(position).getProductionId() + "", dataBean.get(position).getPage());
                    } else {
                        holder.plMore.setVisibility(View.VISIBLE);
                        dataBean.get(position).setPage(dataBean.get(position).getPage() + 1);
                        getCommentReply(dataBean, position, holder.addPL, holder.plMore, dataBean.get(position).getId() + "", dataBean.get(position).getProductionId() + "", dataBean.get(position).getPage());
                    }
                }
            });
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on another user's comment starts a reply to it; a tap on your own
                    // comment does nothing.
                    if (!(dataBean.get(position).getUserId() + "").equals(SPUtils.get(WorksDetailActivity.this, "ID", "") + "")) {
                        replyListener.comment(position, dataBean.get(position).getId() + "", dataBean.get(position).getUserId() + "", dataBean.get(position).getNickname());
                    }
                }
            });
            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press offers deletion only on the user's own comment, after a confirm
                    // dialog.
                    if ((dataBean.get(position).getUserId() + "").equals(SPUtils.get(WorksDetailActivity.this, "ID", "") + "")) {
                        DialogUtil.delete(WorksDetailActivity.this, "确定删除该评论吗?", new OutListener() {
                            @Override
                            public void out() {
                                delComment(dataBean.get(position).getId() + "", position);
                            }
                        });
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().putExtra("userId", dataBean.get(position).getUserId() + "").setClass(WorksDetailActivity.this, UserDetailActivity.class));
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list reports zero rows, so the popup can be built before the first page
            // arrives.
            return dataBean == null ? 0 : dataBean.size();
        }

    }

    /**
     * Connects row taps to showPopMenu's reply target: comment() targets a top-level comment, and
     * commentReply() also carries the id of the sub-reply being answered.
     */
    public interface MyReplyListener {
        void comment(int p, String commentId, String rid, String nickname);

        void commentReply(int p, String commentId, String replyId, String rid, String nickname);
    }

    /**
     * Loads one page of ten replies for a comment. Page 1 replaces the row's reply list and clears
     * its views, and later pages append; redrawing the adapter then rebuilds the reply views from
     * that list.
     */
    private void getCommentReply(List<EvaluateBean.DataBeanX.DataBean> dataBean, int position, LinearLayout addPL, TextView plMore, String commentId, String productionId, int page) {

        HttpUtils.getInstance().create(ApiService.class).getCommentReply(commentId, productionId, page, 10).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data field is stringified and parsed again as SubReplyBean; a null payload
                // leaves the row unchanged.
                SubReplyBean dataBeanX = new Gson().fromJson(response.body().getData() + "", SubReplyBean.class);
                if (dataBeanX.getData() != null) {
                    if (page == 1) {
                        addPL.removeAllViews();
                        dataBean.get(position).setSubReplys(dataBeanX.getData().getRows());
                    } else {
                        dataBean.get(position).getSubReplys().addAll(dataBeanX.getData().getRows());
                    }
                    adapter.refresh(dataBean);

                    // A full page of 10 suggests more may follow, so the label offers more; fewer,
                    // for example 7, means the end was reached and the toggle becomes "收起" with
                    // the down arrow.
                    if (dataBeanX.getData().getRows().size() >= 10) {
                        plMore.setText("展开更多回复");
                    } else {
                        plMore.setText("收起");
                        setTagStatus(plMore, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Builds one sub-reply view and appends it to addPL. Reply type 1 shows only the message,
     * while other types prefix the replied-to nickname. Tap, long-press and avatar handlers close
     * over this reply r and the row's position.
     */
    public void addDataView(TextView plMore, int position, String commentId, LinearLayout addPL, SubReplyBean.DataBean.RowsBean r, MyReplyListener a, int j) {
        View view = LayoutInflater.from(WorksDetailActivity.this).inflate(R.layout.item_sub_video_commit, null);
        com.bellelia.yimei.view.CircleImageView avatar = view.findViewById(R.id.iv_icon);
        TextView name = view.findViewById(R.id.tv_name);
        TextView context = view.findViewById(R.id.tv_context);
        TextView time = view.findViewById(R.id.tv_time);
        RelativeLayout rlAll = view.findViewById(R.id.rl_all);
        GlideLoadUtils.getInstance().glideLoadAvatar(WorksDetailActivity.this, r.getAvatar(), avatar);
        name.setText(r.getNickname());
        // Type 1 is a reply to the comment itself, so no "回复 name:" prefix is needed.
        if (r.getReplyType() == 1) {
            context.setText(r.getReplyMsg());
        } else {
            context.setText("回复" + r.getToNickname() + ":" + r.getReplyMsg());
        }
        time.setText(StringUtil.friendly_time(r.getCreateTime()));

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only replies from other users start a reply, so users can't answer themselves.
                if (!(r.getUserId() + "").equals(SPUtils.get(WorksDetailActivity.this, "ID", "") + "")) {
                    a.commentReply(position, commentId, r.getId() + "", r.getUserId() + "", r.getNickname());
                }
            }
        });
        rlAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deleting is offered only on the user's own reply; the view passed along lets
                // delCommentReply remove exactly this child.
                if ((r.getUserId() + "").equals(SPUtils.get(WorksDetailActivity.this, "ID", "") + "")) {
                    DialogUtil.delete(WorksDetailActivity.this, "确定删除该评论吗?", new OutListener() {
                        @Override
                        public void out() {
                            delCommentReply(plMore, addPL, r, view, position);
                        }
                    });
                }
                return false;
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().putExtra("userId", r.getUserId() + "").setClass(WorksDetailActivity.this, UserDetailActivity.class));
            }
        });
        addPL.addView(view);
    }

    /**
     * The EditText must be focusable and hold focus before showSoftInput, or the keyboard won't
     * open for it.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Puts an arrow on the right side of the label: checked gives the up arrow; unchecked also
     * forces the text to "收起" and gives the down arrow. setBounds is needed because
     * setCompoundDrawables draws nothing without bounds.
     */
    public void setTagStatus(TextView tvResource, boolean checked) {
        if (checked) {
            Drawable top = getResources().getDrawable(R.mipmap.gw_up);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            tvResource.setCompoundDrawables(null, null, top, null);
        } else {
            tvResource.setText("收起");
            Drawable top = getResources().getDrawable(R.mipmap.gw_down);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            tvResource.setCompoundDrawables(null, null, top, null);
        }
    }

    /**
     * Index of the comment row being replied to, set by the reply listeners and read when the send
     * button posts a reply.
     */
    int position = -1;
    int page = 1;

    /**
     * Requests one page of up to ten replies only to set the toggle label. If rows come back and
     * none are loaded (count 0), it shows "展开N条回复", where N is the size of that page, so 25
     * replies would show 10.
     */
    private void getCommentReplyNum(int count, TextView plMore, String commentId, String productionId, int page) {
        HttpUtils.getInstance().create(ApiService.class).getCommentReply(commentId, productionId, page, 10).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                SubReplyBean dataBeanX = new Gson().fromJson(response.body().getData() + "", SubReplyBean.class);
                if (dataBeanX.getData() != null && dataBeanX.getData().getRows().size() > 0) {
                    plMore.setVisibility(View.VISIBLE);
                    if (count <= 0) {
                        plMore.setText("展开" + dataBeanX.getData().getRows().size() + "条回复");
                        setTagStatus(plMore, true);
                    }
                } else {
                    // With no rows, page 0 or 1 hides the toggle, while any other page, such as 3,
                    // keeps it visible as "收起", since earlier pages were already shown.
                    if (page != 1) {
                        if (page != 0) {
                            plMore.setVisibility(View.VISIBLE);
                            setTagStatus(plMore, false);
                        } else {
                            plMore.setVisibility(View.GONE);
                        }
                    } else {
                        plMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches one page of comments with BaseParams.ROWS rows; page 1 replaces list and later pages
     * append to it. The total count label is always updated, and the refresh spinner stops on both
     * success and failure.
     */
    private void getProductionComment(int pageNum, String productionId) {
        // The first argument is sent as null; paging uses pageNum as a string.
        HttpUtils.getInstance().create(ApiService.class).getProductionComment(null, productionId, pageNum + "", BaseParams.ROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        EvaluateBean attentionState = new Gson().fromJson(response.body().getData() + "", EvaluateBean.class);
                        if (attentionState.getData() != null) {
                            // The header shows the server's total comment count, not the number of
                            // rows loaded.
                            count.setText(attentionState.getData().getCount() + "条评论");
                            if (attentionState.getData().getData() != null) {
                                //判断下是否为第一页
                                if (pageNum == 1) {
                                    list = attentionState.getData().getData();
                                    adapter.refresh(list);
                                } else {
                                    list.addAll(attentionState.getData().getData());
                                    adapter.refresh(list);
                                }
                            }
                        }
                        // The spinner is stopped only if it is running, so calls made by load-more
                        // leave it alone.
                        if (popRefreshLayout.isRefreshing()) {
                            popRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (popRefreshLayout.isRefreshing()) {
                            popRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Posts a top-level comment; on success page 1 is reloaded so the new comment shows up,
     * although showPopMenu's page counter is not reset.
     */
    private void addComment(String productionId, String content, String remind) {
        HttpUtils.getInstance().create(ApiService.class).addComment(productionId, content, remind, SPUtils.get(WorksDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        getProductionComment(1, productionId);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Posts a reply of the given type; on success that comment's replies are cleared and its page
     * reset to 0, so the rebind below asks for the count again and shows the collapsed toggle.
     */
    private void addCommentReply(int position, String commentId, String commentReplyId, String productionId, String replyMsg, String replyType, String remind) {
        HttpUtils.getInstance().create(ApiService.class).addCommentReply(commentId, commentReplyId, productionId, replyMsg, replyType, remind, SPUtils.get(WorksDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // position is the row index from the last tapped row; it must still match
                        // that comment in list when the reply returns.
                        list.get(position).setPage(0);
                        list.get(position).getSubReplys().clear();
                        adapter.refresh(list);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });

    }

    /**
     * Deletes a comment and, on success, removes the row at the bind-time index from the shared
     * list, then redraws.
     */
    private void delComment(String id, int position) {
        HttpUtils.getInstance().create(ApiService.class).delComment(id, SPUtils.get(WorksDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.remove(position);
                        adapter.refresh(list);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Removes the reply's view from addPL. When the last child is removed plMore is hidden;
     * otherwise it stays visible.
     */
    private void delCommentReply(TextView plMore, LinearLayout addPL, SubReplyBean.DataBean.RowsBean reply, View replyView, int position) {
        HttpUtils.getInstance().create(ApiService.class).delCommentReply(reply.getId() + "", SPUtils.get(WorksDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        addPL.removeView(replyView);
                        // The reply is also removed from the row's data, so a later rebind doesn't
                        // bring the deleted view back.
                        list.get(position).getSubReplys().remove(reply);
                        if (addPL.getChildCount() <= 0) {
                            plMore.setVisibility(View.GONE);
                        } else {
                            plMore.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches follow status and the praise category already given to this production. It shows or
     * hides the follow icon, sets the badge icon and label for status 1 to 5, and shows the sector
     * menu only when no category was given (status 0) or the user has no token.
     */
    private void getProductionIsBoast(ImageView img, SectorMenuButton smBt, ImageView tjKua, TextView tjKuaTv, String productionId, String userId) {
        HttpUtils.getInstance().create(ApiService.class).getProductionIsBoast(productionId + "", userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // This local data shadows the activity's data field; only the parsed
                        // HomeGZAndKua is used in this callback.
                        HomeGZAndKua data = new Gson().fromJson(response.body().getData() + "", HomeGZAndKua.class);
                        if (data != null) {
                            // The user's own video never shows the follow icon; otherwise it is
                            // hidden only when the follow status is 1.
                            if ((SPUtils.get(mContext, "ID", "") + "").equals(userId)) {
                                img.setVisibility(View.GONE);
                                Log.i("mloga", SPUtils.get(mContext, "ID", "") + "aaaaaaaaaaaaaaaaaaaaaaaaa");
                            } else {
                                if (data.getData().getUserFollowStatus() == 1) {
                                    img.setVisibility(View.GONE);
                                    Log.i("mloga", SPUtils.get(mContext, "ID", "") + "----------------" + position);
                                } else {
                                    img.setVisibility(View.VISIBLE);
                                    Log.i("mloga", SPUtils.get(mContext, "ID", "") + "++++++++++++++" + position);
                                }
                            }


                            // Status 0 means no category given yet: the badge icon is made
                            // INVISIBLE so it still takes its space, and the menu is offered.
                            if (data.getData().getProductionBoastStatus() == 0) {
                                tjKua.setVisibility(View.INVISIBLE);
                                tjKuaTv.setVisibility(View.VISIBLE);
                                smBt.setVisibility(View.VISIBLE);
                            } else {
                                tjKuaTv.setVisibility(View.VISIBLE);
                                tjKua.setVisibility(View.VISIBLE);
                                // A non-zero status with no token still shows the menu and removes
                                // the badge; with a token the menu hides and the badge stays.
                                if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                    smBt.setVisibility(View.VISIBLE);
                                    tjKua.setVisibility(View.GONE);
                                } else {
                                    smBt.setVisibility(View.GONE);
                                    tjKua.setVisibility(View.VISIBLE);
                                }
                                if (data.getData().getProductionBoastStatus() == 1) {
                                    tjKua.setImageResource(R.mipmap.home_rk1);

                                    tjKuaTv.setText("风格");
                                } else if (data.getData().getProductionBoastStatus() == 2) {
                                    tjKua.setImageResource(R.mipmap.home_rk2);
                                    tjKuaTv.setText("身材");
                                } else if (data.getData().getProductionBoastStatus() == 3) {
                                    tjKua.setImageResource(R.mipmap.home_rk3);
                                    tjKuaTv.setText("鼻部");
                                } else if (data.getData().getProductionBoastStatus() == 4) {
                                    tjKua.setImageResource(R.mipmap.home_rk5);
                                    tjKuaTv.setText("眼睛");
                                } else if (data.getData().getProductionBoastStatus() == 5) {
                                    tjKua.setImageResource(R.mipmap.home_rk4);
                                    tjKuaTv.setText("胸部");
                                }

                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the production by id and, on success, stores it in data. It then starts the category
     * and follow check for logged-in users, binds the counts, name, text and images, and installs
     * the handlers that need data. A failure leaves the overlay as initView set it.
     */
    private void getProductionByproductionId(String productionId) {
        HttpUtils.getInstance().create(ApiService.class).getProductionByproductionId(productionId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {

                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // A response that doesn't parse into WorksDetailBean throws here; a parsed
                        // body without data just skips all binding.
                        data = new Gson().fromJson(response.body().getData() + "", WorksDetailBean.class).getData();
                        if (data != null) {
                            // Logged-in users get the detail's follow and praise flags at once,
                            // and getProductionIsBoast later corrects the follow icon; logged-out
                            // users always see the follow icon.
                            if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                getProductionIsBoast(guanzhuImg, smBt, tjKua, tjKuaTv, productionId, data.getUserId() + "");
                                if ((data.isGuanZhu())) {
                                    guanzhuImg.setVisibility(View.VISIBLE);
                                } else {
                                    guanzhuImg.setVisibility(View.INVISIBLE);
                                }
                                if (data.isZan()) {
                                    likeBtn.setLiked(true);
                                } else {
                                    likeBtn.setLiked(false);
                                }
                                tjKua.setVisibility(View.VISIBLE);
                            } else {
                                guanzhuImg.setVisibility(View.VISIBLE);
                                tjKua.setVisibility(View.VISIBLE);
                            }

                            // Replaces the first thumbnail, loaded from the video url in initView,
                            // with the production's cover image.
                            Glide.with(thumb.getContext())
                                    .load(data.getCoverImg())
                                    .placeholder(android.R.color.black)
                                    .into(thumb);
                            // StringUtil.showNum formats the raw counts; ThumbProduction later
                            // updates praiseNum the same way.
                            praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                            evaluateNum.setText(StringUtil.showNum(data.getEvaluateNum()));
                            userName.setText("@" + data.getNickname());
                            contentTv.setText(data.getContent());
                            GlideLoadUtils.getInstance().glideLoadAvatar(mContext, data.getUserAvatar(), circleImageView);

                            // The name and avatar open the author's profile, or the login screen
                            // without a token; both are guarded by isFastClick.
                            userName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            mContext.startActivity(new Intent().putExtra("userId", data.getUserId() + "").setClass(mContext, UserDetailActivity.class));
                                        }
                                    }
                                }
                            });

                            circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            mContext.startActivity(new Intent().putExtra("userId", data.getUserId() + "").setClass(mContext, UserDetailActivity.class));
                                        }
                                    }
                                }
                            });
                            // A logged-in tap sends followAdd and then plays a rotation and a fade
                            // in sequence. setDuration on the set gives each part 500 ms, so the
                            // icon ends fully transparent after one second.
                            guanzhuImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            followAdd(data.getUserId() + "");
                                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(guanzhuImg, "rotation", 0f, 180f);
                                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(guanzhuImg, "alpha", 1f, 0.5f, 0.0f);
                                            AnimatorSet set = new AnimatorSet();
                                            set.playSequentially(animator1, animator2);
                                            set.setDuration(500);
                                            set.start();
                                        }


                                    }
                                }
                            });
                            // Opens the comment popup with no login check; only sending a comment
                            // requires a token.
                            evaluateNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        showPopMenu(productionId, data.getUserId() + "", mPlayerContainer, listener);
                                    }
                                }
                            });

                            // Sharing requires a token, and then shows only the two WeChat
                            // targets.
                            transpondNum.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ActivityUtils.isFastClick()) {
                                        if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            UMImage thumb = new UMImage(mContext, R.mipmap.ic_launcher);
                                            // Each query value goes through String.valueOf and
                                            // then Uri.encode, so a null field becomes the text
                                            // "null" instead of throwing.
                                            UMWeb web = new UMWeb("https://share.example/help_center/video.html?" + "url=" + Uri.encode(String.valueOf(data.getUrl())) + "&" + "active=" + Uri.encode(String.valueOf(data.getUserAvatar())) + "&" + "name=" + Uri.encode(String.valueOf(data.getNickname())) + "&" + "content=" + Uri.encode(String.valueOf(data.getContent())));
                                            web.setTitle("1美APP");//标题
                                            web.setThumb(thumb);  //缩略图
                                            web.setDescription("上1美就是便宜");//描述
                                            new ShareAction((Activity) mContext).withMedia(web)
                                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                                    .setCallback(new UMShareListener() {
                                                        @Override
                                                        public void onStart(SHARE_MEDIA share_media) {

                                                        }

                                                        @Override
                                                        public void onResult(SHARE_MEDIA share_media) {

                                                        }

                                                        @Override
                                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                        }

                                                        @Override
                                                        public void onCancel(SHARE_MEDIA share_media) {

                                                        }
                                                    })
                                                    .open();
                                        }
                                    }
                                }
                            });

                            // Like and unlike both go through the isClick gate and require a
                            // token; without a token the user goes to login and the button shows
                            // unliked.
                            likeBtn.setOnLikeListener(new OnLikeListener() {
                                @Override
                                public void liked(LikeButton likeButton) {
                                    if (isClick) {
                                        if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "")
                                                .equals("")) {
                                            isClick = false;
                                            ThumbProduction(data, praiseNum, likeBtn, data.getId() + "", "1", data.getUserId() + "");
                                        } else {
                                            mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                                            likeBtn.setLiked(false);
                                        }
                                    } else {
                                        // While a request is in flight the tap is undone: a like
                                        // is set back to unliked here, and an unlike is set back
                                        // to liked below.
                                        likeBtn.setLiked(false);
                                    }
                                }

                                @Override
                                public void unLiked(LikeButton likeButton) {
                                    if (isClick) {
                                        if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "")
                                                .equals("")) {
                                            isClick = false;
                                            // Status "0" withdraws the praise; ThumbProduction
                                            // lowers the count by one on success.
                                            ThumbProduction(data, praiseNum, likeBtn, data.getId() + "", "0", data.getUserId() + "");
                                        } else {
                                            mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                                            likeBtn.setLiked(false);
                                        }
                                    } else {
                                        likeBtn.setLiked(true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

}
