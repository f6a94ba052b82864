/*
 * Plays one work's video full screen under an overlay that shows its author, caption, like count
 * and comment count, with follow, like, comment and download controls. loadContentView reads the
 * video address and work id from the launching intent, initView builds the player, and initData
 * fills the overlay from the data row and wires its listeners. Server calls go through HttpUtils
 * and ApiService, each sending the login token kept in SPUtils; an empty token sends the user to
 * LoginActivity instead. The comment popup keeps the comment list, its adapter, the tapped row
 * index and the reply target in fields and locals that the asynchronous callbacks later read and
 * change.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.MainActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.AttentionState;
import com.bellelia.yimei.bean.EvaluateBean;
import com.bellelia.yimei.bean.HomeTJBean;
import com.bellelia.yimei.bean.SubReplyBean;
import com.bellelia.yimei.fragment.IndexFragmentNew;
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.subscaleview.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WorksPhotoDetailActivity extends BaseActivity {

    /**
     * url is the video address used both for playback and for the download behind the share count;
     * id is the work id sent with every comment request.
     */
    String url;
    String id;

    // 发表按钮
    private TextView confirmBtn;
    /**
     * Replaced each time the comment popup opens; the comment and reply callbacks refresh
     * whichever adapter is current.
     */
    ItemAdapter adapter;

    /**
     * The work's row, read by initData and the like and follow handlers with no null check, so it
     * has to hold the work before initData runs.
     */
    HomeTJBean.DataBean.RowsBean data;

    /**
     * Stores the intent's "url" and "id" extras, which initView and the download read later, and
     * builds the spinner dialog shown during a download; touching outside the dialog does not
     * close it.
     */
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_works_detail);
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("");
        pd.setCanceledOnTouchOutside(false);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        // Opens the like gate so the first tap on the like button can send a request.
        isClick = true;
    }

    @Override
    protected void initView() {
        // Every overlay widget except the container is looked up inside mTikTokView, so these ids
        // must exist in that view's layout.
        mPlayerContainer = (FrameLayout) this.findViewById(R.id.container);
        mTikTokView = (TikTokDetailView) findViewById(R.id.tiktok_View);
        imgLeft = findViewById(R.id.img_left);
        imgMore = findViewById(R.id.more_img);
        thumb = mTikTokView.findViewById(R.id.iv_thumb);
        imgPlay = mTikTokView.findViewById(R.id.play_btn);
        praiseNum = mTikTokView.findViewById(R.id.praiseNum);
        evaluateNum = mTikTokView.findViewById(R.id.evaluateNum);
        transpondNum = mTikTokView.findViewById(R.id.transpondNum);
        guanzhuImg = mTikTokView.findViewById(R.id.guanzhu_img);

        likeBtn = mTikTokView.findViewById(R.id.likeBtn);
        circleImageView = mTikTokView.findViewById(R.id.circleImageView);
        userName = mTikTokView.findViewById(R.id.user_name);
        contentTv = mTikTokView.findViewById(R.id.content_tv);

        // The player is built in code rather than taken from the layout, with a black background,
        // scale type 0 and looping on.
        mVideoView = new VideoView(this);
        mVideoView.setBackgroundResource(R.color.black2);
        mVideoView.setScreenScaleType(0);
        mVideoView.setLooping(true);
        mController = new MyController(this);
        mVideoView.setVideoController(mController);
        mVideoView.release();
        // PreloadManager turns the intent's url into the address the player is given.
        String playUrl = PreloadManager.getInstance(this).getPlayUrl(url);
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(mTikTokView, true);
        // Adding at index 0 makes the video the container's first child, so it is drawn beneath
        // the other children.
        mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
    }

    @Override
    protected void initData() {
        // Logged in means a non-empty "PERSONAL_TOKEN" in SPUtils; the same test gates the name,
        // avatar, follow, like and send handlers below.
        if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
            //获取关注点赞状态
            getAttentionState(guanzhuImg, likeBtn, data.getId() + "", data.getUserId() + "");
            if (data.isGuanZhu()) {
                guanzhuImg.setVisibility(View.VISIBLE);
            } else {
                guanzhuImg.setVisibility(View.GONE);
            }
            if (data.isZan()) {
                likeBtn.setLiked(true);
            } else {
                likeBtn.setLiked(false);
            }
        } else {
            // A logged-out user always sees the follow icon, and tapping it leads to the login
            // screen.
            guanzhuImg.setVisibility(View.VISIBLE);
        }
        Glide.with(thumb.getContext())
                .load(data.getUrl())
                .placeholder(android.R.color.black)
                .into(thumb);
        // Counts pass through StringUtil.showNum before display; the like callbacks format the
        // same way after changing the count.
        praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
        evaluateNum.setText(StringUtil.showNum(data.getEvaluateNum()));
        userName.setText("@" + data.getNickname());
        contentTv.setText(data.getContent());
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, data.getUserAvatar(), circleImageView);

        // The name and the avatar behave the same: login screen without a token, otherwise
        // UserDetailActivity with the author's id under "userId".
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler acts only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent().putExtra("userId", data.getUserId() + "")
                                .setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        mContext.startActivity(new Intent().putExtra("userId", data.getUserId() + "")
                                .setClass(mContext, UserDetailActivity.class));
                    }
                }
            }
        });
        guanzhuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        // The follow request always sends "1"; the icon is not made GONE here but
                        // fades out through the animation below.
                        followAdd(data.getUserId() + "");

                        // The icon turns 0 to 180 degrees, then fades 1 to 0.5 to 0.
                        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(guanzhuImg, "rotation", 0f, 180f);
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(guanzhuImg, "alpha", 1f, 0.5f, 0f);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(rotationAnimator, alphaAnimator);
                        // AnimatorSet.setDuration applies to each child animation, so the two
                        // sequential steps take 500 ms each, about one second in total.
                        animatorSet.setDuration(500);
                        animatorSet.start();
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });
        evaluateNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    // An empty user id leaves the first comment with no target user; the listener
                    // field passed here is the one showPopMenu then stores back into the same
                    // field.
                    showPopMenu(id, "", mPlayerContainer, listener);
                }
            }
        });
        transpondNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 6 (API 23) on, the write-storage permission is requested first and
                // the download starts only in onRequestPermissionsResult; older versions download
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    pd.show();
                    downMp4(url);
                }
            }
        });
        likeBtn.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // isClick allows one like request in flight. It is cleared before the call and set
                // back to true in both callbacks of ThumbProduction. Taps in between put the button
                // back.
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        ThumbProduction(data, praiseNum, likeBtn, data.getId() + "", "1", data.getUserId() + "");
                    } else {
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        likeBtn.setLiked(false);
                    }
                } else {
                    // A tap while a request is in flight puts the button back to unliked, which
                    // undoes the state the tap just gave it.
                    likeBtn.setLiked(false);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (isClick) {
                    if (!SPUtils.get(mContext, "PERSONAL_TOKEN", "").equals("")) {
                        isClick = false;
                        // Type "0" is the unlike request; ThumbProduction lowers the count by one
                        // when it succeeds.
                        ThumbProduction(data, praiseNum, likeBtn, data.getId() + "", "0", data.getUserId() + "");
                    } else {
                        mContext.startActivity(new Intent().setClass(mContext, LoginActivity.class));
                        likeBtn.setLiked(false);
                    }
                } else {
                    // Mirror of the liked branch: a tap during an in-flight request puts the heart
                    // back on.
                    likeBtn.setLiked(true);
                }
            }
        });
    }

    boolean isClick = true;

    /**
     * Made while the activity is constructed on the main thread, so handleMessage runs there; the
     * download thread posts MSG_VISIBLE to close the dialog and open DialogUtil.share on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_VISIBLE) {
                pd.dismiss();
                DialogUtil.share(WorksPhotoDetailActivity.this);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    private VideoView mVideoView;
    private MyController mController;
    private TikTokDetailView mTikTokView;
    private FrameLayout mPlayerContainer;
    ImageView imgLeft;
    ImageView imgMore;
    ImageView thumb;
    ImageView imgPlay;
    TextView praiseNum;
    TextView evaluateNum;
    TextView transpondNum;
    ImageView guanzhuImg;
    CircleImageView circleImageView;
    TextView userName;
    TextView contentTv;
    LikeButton likeBtn;

    /**
     * Only the back image is handled; clicks from any other id fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            Log.i("IjkVideoView", "onPause");
            // Playback is released rather than paused when the activity leaves the foreground.
            mVideoView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("IjkVideoView", "onResume");
        // Playback restarts only when the static MainActivity.index and IndexFragmentNew.myIndex
        // are both 0; in any other case the video stays stopped after onPause.
        if (mVideoView != null && MainActivity.index == 0 && IndexFragmentNew.myIndex == 0) {
            mVideoView.start();
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("IjkVideoView", "onDestroy");
        if (mVideoView != null) {
            // Releases the player once more, in case it was not released in onPause.
            mVideoView.release();
        }
    }

    //获取关注点赞状态
    private void getAttentionState(ImageView img, LikeButton imgZ, String productionId, String userId) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getAttentionState(productionId, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response's data object is turned into text with + "" and parsed
                        // again as AttentionState JSON; a null result leaves the icons as initData
                        // set them.
                        AttentionState state = new Gson().fromJson(response.body().getData() + "", AttentionState.class);
                        if (state != null) {
                            //是否是自己
                            if (!(SPUtils.get(mContext, "ID", "") + "").equals(userId)) {
                                // A follow status of 1 means the user already follows the author,
                                // so the follow icon is hidden and guanZhu is false; any other
                                // value shows it.
                                if (state.getData().getUserFollowStatus() == 1) {
                                    data.setGuanZhu(false);
                                    img.setVisibility(View.GONE);
                                } else {
                                    data.setGuanZhu(true);
                                    img.setVisibility(View.VISIBLE);
                                }
                            } else {
                                data.setGuanZhu(false);
                                img.setVisibility(View.GONE);
                            }
                            // A praise status of 1 marks the work liked; the flag is stored on
                            // data and also drives the button.
                            if (state.getData().getProductionPraiseStatus() == 1) {
                                data.setZan(true);
                                imgZ.setLiked(true);
                            } else {
                                data.setZan(false);
                                imgZ.setLiked(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /*
     *关注/取消关注
     * */
    private void followAdd(String productionUserId) {
        // Sends "1" with the author's id and the token; a success changes nothing on screen, and a
        // failure shows the throwable's message as a toast.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .followAdd(productionUserId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1")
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

    //点赞/取消点赞
    private void ThumbProduction(HomeTJBean.DataBean.RowsBean bean, TextView zanNum, LikeButton img, String id, String type, String userId) {
        // Type "1" likes and "0" unlikes. On success the count on bean moves by one and is shown
        // again, for example 99 becomes 100 after a like; both callbacks reopen isClick.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .ThumbProduction(id, type, userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isClick = true;
                        if (type.equals("1")) {
                            bean.setPraiseNum(bean.getPraiseNum() + 1);
                            zanNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                            img.setLiked(true);
                        } else {
                            bean.setPraiseNum(bean.getPraiseNum() - 1);   //点赞数量
                            zanNum.setText(StringUtil.showNum(bean.getPraiseNum()));
                            img.setLiked(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure only the gate reopens; the count is unchanged and the button
                        // keeps the state the tap gave it.
                        isClick = true;
                    }
                });
    }

    ProgressDialog pd;
    /**
     * Message code the download thread posts to handler once the file is saved and indexed.
     */
    private final static int MSG_VISIBLE = 0x01;
    /**
     * Matched in onRequestPermissionsResult to tell the storage request apart from any other.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;

    /**
     * Network and file I/O run on a worker thread, since Android forbids network access on the
     * main thread. The steps are: download, ask the media scanner to index the file, insert a
     * MediaStore video row, wait one second, then post MSG_VISIBLE so the main thread dismisses
     * the dialog and opens sharing. Any exception skips the message, closes the dialog and says
     * the download failed.
     */
    private void downMp4(String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(path, pd);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.parse("file://" + file));
                    sendBroadcast(intent);
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = getVideoContentValues(WorksPhotoDetailActivity.this, file, System.currentTimeMillis());
                    // The new row points at the saved file through the _data path built by
                    // getVideoContentValues.
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    sleep(1000);

                    Message message = new Message();
                    message.what = MSG_VISIBLE;
                    handler.sendMessage(message);

                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMsgShort(WorksPhotoDetailActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds a MediaStore.Video row for the file. The keys are the MediaStore column names, and
     * all three date columns get the same timeMillis value.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
        // _data holds the file's absolute path and _size its length in bytes, read after the
        // download has closed its streams.
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/3gp");
        values.put("datetaken", timeMillis);
        values.put("date_modified", timeMillis);
        values.put("date_added", timeMillis);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return values;
    }

    /**
     * Streams the address into a new file and returns it. When external storage is not mounted it
     * returns null; downMp4 then fails on that null inside its try and reports the failed
     * download.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 5 * 1000 = 5000 ms; reading the body sets no timeout here.
            conn.setConnectTimeout(5 * 1000);
            // The dialog maximum is the Content-Length header in bytes, which HttpURLConnection
            // gives as -1 when the server does not send it.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // Files go into a "ymzs" folder under the public Pictures directory, and mkdirs
            // creates any missing parents.
            File file =    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File dir = new File(file,"ymzs");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Naming the file by the current time in milliseconds gives each download a new file
            // instead of overwriting the last one.
            File videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
            FileOutputStream fos = new FileOutputStream(videoFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total = 0;
            // Reads up to 1024 bytes at a time and reports the running total, so a 3000-byte body
            // sets progress to 1024, 2048, then 3000.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total+=len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return videoFile;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, since the request in the share handler asks for one
        // permission; a denial does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                downMp4(url);
            }
        }
    }



    /*
     * 评论&回复
     * */
    private NomalPopWindow pop;
    /**
     * Comments shown in the popup. It is null until the first page arrives, and after that it is
     * the same list the adapter holds, so index-based edits here also reach the adapter.
     */
    private List<EvaluateBean.DataBeanX.DataBean> list;
    RecyclerView popRecyclerView;
  EditText messageTextView;
    LinearLayout massageLL;
    private SwipeRefreshLayout popRefreshLayout;
    TextView count;
    EvaluteCallbackListener listener;

    /**
     * Builds and shows the comment popup. The first page loads at once, pull-to-refresh reloads
     * page 1, and scrolling to the end loads the next page. Taps on comments or replies set the
     * reply target, and the send button posts a new comment or a reply.
     */
    public void showPopMenu(String id, String userId, View mPlayerContainer, EvaluteCallbackListener listener) {
        // Single-element arrays let the anonymous listeners below change these values, since Java
        // lambdas and inner classes may only capture effectively final locals. An empty
        // productionCommentId means a new top-level comment; productionCommentReplyId picks the
        // reply type.
        final String[] productionCommentId = {""};//父级
        final String[] productionCommentReplyId = {""};
        final String[] evaluteUserId = {userId};
        final int[] page1 = {1};
        this.listener = listener;
        // Dims the activity to 0.6 alpha while the popup is open; the dismiss listener sets it
        // back to 1.
        ActivityUtils.setBackgroundAlph(WorksPhotoDetailActivity.this, 0.6f);
        if (pop != null) {
            pop = null;
        }

        // 加载布局文件
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.index_pl_fg, null);

        // The popup is full width and half the screen height, for example 960 px on a 1920 px
        // screen.
        pop = new NomalPopWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getScreenHeight(this) * 1 / 2);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);

        contentview.setFocusableInTouchMode(true);
        // 设置PopupWindow设置背景，popup windows 点击周围其他地方返回键和menu键可以退出
        pop.setBackgroundDrawable(new BitmapDrawable());

        popRefreshLayout = contentview.findViewById(R.id.swiperefreshlayout);
        // 设置下拉刷新进度指示器颜色，可以设置多种颜色
        popRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉刷新进度指示器背景色
        popRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 下拉刷新监听器
        popRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                page1[0] = 1;
                getProductionComment(page1[0], id);
            }
        });

        contentview.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        popRecyclerView = contentview.findViewById(R.id.rv);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        count = contentview.findViewById(R.id.count);

        adapter = new ItemAdapter(list, new MyReplyListener() {
            @Override
            public void comment(int index, String pId, String uId, String name) {
                // A tap on a comment sets the reply target to that comment; the reply id is
                // cleared so the send handler uses reply type "1".
                position = index;
                productionCommentId[0] = pId;
                productionCommentReplyId[0] = "";
                evaluteUserId[0] = uId;
                messageTextView.setHint("回复 " + name);
               showSoftInputFromWindow(messageTextView);
            }

            @Override
            public void commentReply(int index, String pId, String replyId, String uId, String name) {
                // A tap on a reply keeps both the comment id and the reply id, so the send handler
                // uses reply type "2", addressed to that reply's author.
                position = index;
                productionCommentId[0] = pId;
                productionCommentReplyId[0] = replyId;
                evaluteUserId[0] = uId;
                messageTextView.setHint("回复 " + name);
              showSoftInputFromWindow(messageTextView);
            }
        });
        // 设置Adapter

        popRecyclerView.setAdapter(adapter);

        popRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                page1[0]++;
                getProductionComment(page1[0], id);
            }
        });

        // The first request goes out before the input views below are looked up; those views are
        // only used from click handlers that run later.
        getProductionComment(page1[0], id);


        messageTextView = (EditText) contentview.findViewById(R.id.et_input_message);
        massageLL = (LinearLayout) contentview.findViewById(R.id.message_ll);
        confirmBtn = (TextView) contentview.findViewById(R.id.confrim_btn);

        messageTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The send button looks empty with no text and active with any text, spaces included.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    confirmBtn.setBackgroundResource(R.drawable.btn_send_normal);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_theme_bg_15);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityUtils.isFastClick()) {
                    if (SPUtils.get(WorksPhotoDetailActivity.this, "PERSONAL_TOKEN", "").equals("")) {
                        WorksPhotoDetailActivity.this.startActivity(new Intent(WorksPhotoDetailActivity.this, LoginActivity.class));
                    } else {
                        // The text is trimmed before the checks, so "  hi  " is sent as "hi" and
                        // input made only of spaces counts as empty.
                        String message = messageTextView.getText().toString().trim();
                        Log.d("messageTextView", message);
                        // More than 200 characters after trimming is refused with a toast, and the
                        // text is kept.
                        if (message.length() > 200) {
                            Toast.makeText(WorksPhotoDetailActivity.this, "超过最大字数限制", Toast.LENGTH_LONG).show();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                // No comment id posts a top-level comment; otherwise a reply goes
                                // out as type "1" to the comment or type "2" to a reply. The
                                // target stays set after sending, so later messages go to the same
                                // place until another row is tapped.
                                if (productionCommentId[0].equals("")) {
                                    addComment(id, message, evaluteUserId[0]);
                                } else {

                                    if (productionCommentReplyId[0].equals("")) {
                                        addCommentReply(position, productionCommentId[0], productionCommentReplyId[0],
                                                id, message, "1", evaluteUserId[0]);
                                    } else {
                                        addCommentReply(position, productionCommentId[0], productionCommentReplyId[0],
                                                id, message, "2", evaluteUserId[0]);
                                    }
                                }
                                messageTextView.setText("");
                            } else {
                                Toast.makeText(WorksPhotoDetailActivity.this, "请输入文字", Toast.LENGTH_LONG).show();
                            }

                            // The field is cleared after the send and after the empty-input toast,
                            // but not after the length refusal.
                            messageTextView.setText(null);
                        }
                    }
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            public void onDismiss() {
                // Resets the activity alpha however the popup closes: by the close icon, an
                // outside touch or the back key.
                ActivityUtils.setBackgroundAlph(WorksPhotoDetailActivity.this, 1);
            }
        });

        // 在底部显示popWindow
        pop.showAtLocation(mPlayerContainer, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Loads one page of 10 replies for the comment at position. Page 1 replaces its reply list and
     * clears its views; later pages append. The adapter rebind then draws the replies from that
     * list.
     */
    private void getCommentReply(List<EvaluateBean.DataBeanX.DataBean> data, int position, LinearLayout addPL, TextView plMore, String commentId, String productionId, int page) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCommentReply(commentId, productionId, page, 10)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        SubReplyBean replyBean = new Gson().fromJson(response.body().getData() + "", SubReplyBean.class);
                        if (replyBean.getData() != null) {
                            if (page == 1) {
                                addPL.removeAllViews();
                                data.get(position).setSubReplys(replyBean.getData().getRows());
                            } else {
                                data.get(position).getSubReplys().addAll(replyBean.getData().getRows());
                            }
                            adapter.refresh(data);
                            // A full page of 10 means more may follow, so the label offers more; a
                            // shorter page switches it to the collapse label with the down arrow.
                            // For example, 7 rows means this was the last page.
                            if (replyBean.getData().getRows().size() >= 10) {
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
     * Probes the first reply page of a comment to set its label. size is the number of replies
     * already loaded, and page is the comment's stored page, 0 until the user expands it.
     */
    private void getCommentReplyNum(int size, TextView plMore, String commentId, String productionId, int page) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCommentReply(commentId, productionId, page, 10)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        SubReplyBean replyBean = new Gson().fromJson(response.body().getData() + "", SubReplyBean.class);
                        if (replyBean.getData() != null && replyBean.getData().getRows().size() > 0) {
                            /*
                             *一级评论“展开更多回复”
                             * */
                            plMore.setVisibility(View.VISIBLE);
                            // With no replies loaded yet, the label shows the number of rows in
                            // the probed page (at most 10) with the up arrow.
                            if (size <= 0) {
                                plMore.setText("展开" + replyBean.getData().getRows().size() + "条回复");
                                setTagStatus(plMore, true);
                            }
                        } else {
                            // An empty result on page 0 or 1 means the comment has no replies, so
                            // the label is hidden; on a later page it stays as the collapse
                            // control.
                            if (page == 1 || page == 0) {
                                plMore.setVisibility(View.GONE);
                            } else {
                                plMore.setVisibility(View.VISIBLE);
                                setTagStatus(plMore, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /*
     *根据作品获取评论列表
     * */
    private void getProductionComment(int page, String productionId) {
        // The page size is BaseParams.ROWS and the page number is sent as text.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getProductionComment(null, productionId, page + "", BaseParams.ROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        EvaluateBean evaluateBean = new Gson().fromJson(response.body().getData() + "", EvaluateBean.class);
                        if (evaluateBean.getData() != null) {
                            count.setText(evaluateBean.getData().getCount() + "条评论");

                            if (evaluateBean.getData().getData() != null) {
                                // Page 1 replaces the list, which is how refresh and a new comment
                                // reset it; other pages append their rows.
                                if (page == 1) {
                                    list = evaluateBean.getData().getData();
                                    adapter.refresh(list);
                                } else {
                                    list.addAll(evaluateBean.getData().getData());
                                    adapter.refresh(list);
                                }


                            }
                        }
                        // Both callbacks end the pull-to-refresh spinner, so a failed reload does
                        // not leave it spinning.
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

    /*
     *添加评论
     * */
    private void addComment(String productionId, String replyMsg, String userId) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .addComment(productionId, replyMsg, userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // After posting, the list reloads from page 1, then the listener is told a
                        // comment was added.
                        getProductionComment(1, productionId);
                        listener.add();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /*
     *添加评论回复
     * */
    private void addCommentReply(int position, String commentId, String replyId, String
            productionId, String replyMsg, String replyType, String userId) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .addCommentReply(commentId, replyId, productionId, replyMsg, replyType, userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // After posting, the comment's replies go back to page 0 with none loaded,
                        // so the rebind collapses it and the probe in onBindViewHolder shows the
                        // new reply count.
                        list.get(position).setPage(0);
                        list.get(position).getSubReplys().clear();

                        adapter.refresh(list);


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /*
     *删除评论
     * */
    private void delComment(String commentId, int position) {
        // On success the comment leaves the list by index and the listener is told of the
        // deletion.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .delComment(commentId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        list.remove(position);
                        adapter.refresh(list);
                        listener.delete();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /*
     *删除评论回复
     * */
    private void delCommentReply(TextView plMore, LinearLayout addPL, SubReplyBean.DataBean.RowsBean reply, View replyView, int position) {
        // Runs after the delete dialog is confirmed in addDataView, so the reply, its row view and
        // the comment index come from there.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .delCommentReply(reply.getId() + "", SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The reply leaves its view and the comment's list (position is the
                        // comment's index). The label is hidden once no reply views remain.
                        addPL.removeView(replyView);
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


    /*
     *
     * 动态添加view
     * */
    public void addDataView(TextView plMore, int index, String pId, LinearLayout addPL,
                            SubReplyBean.DataBean.RowsBean data, MyReplyListener replyListener, int position) {

        // Adds one reply row to a comment's reply container. index is the comment's position and
        // position is the reply's place in that comment's list.
        View mRootView = LayoutInflater.from(this).inflate(R.layout.item_sub_video_commit, null);

        com.bellelia.yimei.view.CircleImageView imageView = mRootView.findViewById(R.id.iv_icon);
        TextView name = mRootView.findViewById(R.id.tv_name);
        TextView context = mRootView.findViewById(R.id.tv_context);
        TextView time = mRootView.findViewById(R.id.tv_time);
        RelativeLayout rlAll = mRootView.findViewById(R.id.rl_all);

        GlideLoadUtils.getInstance().glideLoadAvatar(this, data.getAvatar(), imageView);
        name.setText(data.getNickname());
        // Reply type 1 answers the comment itself and shows the bare message; any other type shows
        // the message after the name of the user it answers.
        if (data.getReplyType() == 1) {
            context.setText(data.getReplyMsg());
        } else {
            context.setText("回复" + data.getToNickname() + ":" + data.getReplyMsg());
        }

        time.setText(StringUtil.friendly_time(data.getCreateTime()));

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only replies by other users can be answered; a tap on the user's own reply does
                // nothing.
                if (!(data.getUserId() + "").equals(SPUtils.get(WorksPhotoDetailActivity.this, "ID", "") + "")) {
                    replyListener.commentReply(index, pId, data.getId() + "", data.getUserId() + "", data.getNickname());
                }
            }
        });
        rlAll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Only the user's own replies offer the delete dialog.
                if ((data.getUserId() + "").equals(SPUtils.get(WorksPhotoDetailActivity.this, "ID", "") + "")) {
                    DialogUtil.delete(WorksPhotoDetailActivity.this, "确定删除该评论吗?", new OutListener() {
                        @Override
                        public void out() {
                            delCommentReply(plMore, addPL, data, mRootView, index);
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so the click listener may also
                // run on release; its own-user check keeps that from starting a reply.
                return false;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent().putExtra("userId", data.getUserId() + "").setClass(WorksPhotoDetailActivity.this, UserDetailActivity.class));
            }
        });
        addPL.addView(mRootView);
    }

    /**
     * Makes the input focusable, gives it focus, then asks the input method to show the keyboard
     * for it with no flags.
     */
    public void showSoftInputFromWindow(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /*
     *
     * 全文 && 收起 icon变化
     * */
    public void setTagStatus(TextView tv, boolean isUp) {
        // The up arrow leaves the text as it is, while the down arrow also sets the label to the
        // collapse text that the adapter's click handler checks for.
        if (isUp) {
            Drawable drawable = getResources().getDrawable(R.mipmap.gw_up);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; without this it would be drawn with no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv.setText("收起");

            Drawable drawable = getResources().getDrawable(R.mipmap.gw_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Index of the comment last tapped for a reply, read by the send handler; -1 until a row is
     * tapped.
     */
    int position = -1;

    /**
     * Shows top-level comments, each with its replies added as views and a label that probes,
     * expands or collapses them.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

        private List<EvaluateBean.DataBeanX.DataBean> dataBean;
        private MyReplyListener replyListener;

        ItemAdapter(List<EvaluateBean.DataBeanX.DataBean> dataBean, MyReplyListener replyListener) {
            this.dataBean = dataBean;
            this.replyListener = replyListener;
        }

        /**
         * Keeps the given list by reference and redraws every row.
         */
        public void refresh(List<EvaluateBean.DataBeanX.DataBean> list) {
            dataBean = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_commit, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Each bind hides the reply area, starts a network probe for the label, and then draws the
         * replies already held in the comment's list.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            GlideLoadUtils.getInstance().
                    glideLoadAvatar(WorksPhotoDetailActivity.this, dataBean.get(position).getAvatar(), holder.avatar);
            holder.name.setText(dataBean.get(position).getNickname());


            holder.context.setText(dataBean.get(position).getReplyMsg());

            holder.plMore.setVisibility(View.GONE);
            holder.addPL.setVisibility(View.GONE);

            getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, dataBean.get(position).getId() + "",
                    dataBean.get(position).getProductionId() + "", dataBean.get(position).getPage());


            // Holders are reused, so old reply views are removed before the current comment's
            // replies are added.
            holder.addPL.removeAllViews();
            for (int i = 0; i < dataBean.get(position).getSubReplys().size(); i++) {
                holder.addPL.setVisibility(View.VISIBLE);
                holder.plMore.setVisibility(View.VISIBLE);
                addDataView(holder.plMore, position, dataBean.get(position).getId() + "",
                        holder.addPL,
                        dataBean.get(position).getSubReplys().get(i),
                        replyListener, i);
            }

            holder.time.setText(StringUtil.friendly_time(dataBean.get(position).getCreateTime()));
            holder.plMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text decides the action: the collapse text clears the loaded
                    // replies and probes again from page 0; any other text loads the next page.
                    if (holder.plMore.getText().toString().equals("收起")) {
                        holder.plMore.setVisibility(View.VISIBLE);
                        dataBean.get(position).setPage(0);
                        dataBean.get(position).getSubReplys().clear();
                        holder.addPL.removeAllViews();

                        getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, dataBean.get(position).getId() + "",
                                dataBean.get(position).getProductionId() + "", dataBean.get(position).getPage());


                    } else {
                        holder.plMore.setVisibility(View.VISIBLE);
                        // The stored page goes up before the fetch, so the first expansion of a
                        // page-0 comment requests page 1, which replaces its replies, and the next
                        // requests page 2, which appends.
                        dataBean.get(position).setPage(dataBean.get(position).getPage() + 1);
                        getCommentReply(dataBean, position, holder.addPL, holder.plMore,
                                dataBean.get(position).getId() + "", dataBean.get(position).getProductionId() + "",
                                dataBean.get(position).getPage());
                    }
                }
            });
            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Own comments cannot be answered; other users' comments set the reply target
                    // through replyListener.
                    if (!(dataBean.get(position).getUserId() + "").equals(SPUtils.get(WorksPhotoDetailActivity.this, "ID", "") + "")) {
                        replyListener.comment(position,
                                dataBean.get(position).getId() + "", dataBean.get(position).getUserId() + "",
                                dataBean.get(position).getNickname());
                    }
                }
            });
            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the user's own comment offers the delete dialog; the position in effect
                    // at bind time is the one removed.
                    if ((dataBean.get(position).getUserId() + "").equals(SPUtils.get(WorksPhotoDetailActivity.this, "ID", "") + "")) {
                        DialogUtil.delete(WorksPhotoDetailActivity.this, "确定删除该评论吗?", new OutListener() {
                            @Override
                            public void out() {
                                delComment(dataBean.get(position).getId() + "", position);
                            }
                        });
                    }
                    return false;
                }
            });
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startActivity(new Intent().putExtra("userId", dataBean.get(position).getUserId() + "").setClass(WorksPhotoDetailActivity.this, UserDetailActivity.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is null until the first page arrives, so the adapter shows no rows until
            // then.
            return dataBean != null ? dataBean.size() : 0;
        }

        /**
         * Holds one comment row's views; add_pl is the container that addDataView fills with reply
         * rows.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout addPL;
            com.bellelia.yimei.view.CircleImageView avatar;
            TextView name;
            TextView context;
            TextView time;
            RelativeLayout rlAll;
            TextView plMore;

            public MyViewHolder(View mRootView) {
                super(mRootView);
                avatar = mRootView.findViewById(R.id.iv_icon);
                name = mRootView.findViewById(R.id.tv_name);
                context = mRootView.findViewById(R.id.tv_context);
                addPL = mRootView.findViewById(R.id.add_pl);
                time = mRootView.findViewById(R.id.tv_time);
                rlAll = mRootView.findViewById(R.id.rl_all);

                plMore = mRootView.findViewById(R.id.pl_more);

            }
        }


    }

    /**
     * Carries a tapped row's ids to showPopMenu: comment is for top-level comments and sets no
     * reply id, while commentReply also passes the reply id.
     */
    public interface MyReplyListener {

        void comment(int index, String commentId, String userId, String nickname);

        void commentReply(int index, String commentId, String replyId, String userId, String nickname);
    }

}
