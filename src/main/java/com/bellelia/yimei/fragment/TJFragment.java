/*
 * Runs a vertically paged short-video feed. Rows fetched from the server go into a static list
 * that a RecyclerView with a paging layout manager shows, and one shared VideoView is moved into
 * whichever page is selected. The list, the player, the controller, the playing index and the run
 * flag are all static, so the static handler and startPlay can reach them when onResume posts a
 * restart. A share action downloads the video to public storage on a background thread, after the
 * storage permission where needed, and registers the file with the media store. A comment action
 * opens a bottom popup that pages through comments and their replies, posts new ones and deletes
 * the user's own; each step is a network call whose callback updates the list and the adapter.
 */
package com.bellelia.yimei.fragment;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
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

import com.bumptech.glide.RequestManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.MainActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.RankingListActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.adapter.VideoAdapter;
import com.bellelia.yimei.bean.AttentionState;
import com.bellelia.yimei.bean.EvaluateBean;
import com.bellelia.yimei.bean.HomeTJBean;
import com.bellelia.yimei.bean.SubReplyBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.EvaluteCallbackListener;
import com.bellelia.yimei.listener.MyShareListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.listener.ZiXunListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.videocontroller.MyController;
import com.bellelia.yimei.videocontroller.cache.PreloadManager;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.widget.OnViewPagerListener;
import com.bellelia.yimei.widget.PagerLayoutManager;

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

public class TJFragment extends Fragment {
    private static final String KEY_INDEX = "index";

    /**
     * Message codes for the static handler. handleMessage never reads what, so this code and
     * MSG_VISIBLE both lead to the same startPlay(position) call.
     */
    private static final int VIDEOVIEW_PAY = 2;
    private static final int VIDEOVIEW_PAY2 = 3;
    private static final int VIDEOVIEW_PAY3 = 4;
    private VideoAdapter mAdapter;
    /**
     * Static and handed by reference to VideoAdapter, so clearing or adding rows here changes what
     * the adapter shows once it is notified. The static startPlay also reads each row's URL from
     * this list.
     */
    private static ArrayList<HomeTJBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    /**
     * Static so that startPlay and the static handler can reach the list view and take its first
     * attached child as the page to play in.
     */
    private static RecyclerView recyclerView;
    /**
     * One player serves every page. startPlay detaches it from its current parent and adds it to
     * the selected item's container.
     */
    public static VideoView mVideoView;
    private static MyController mController;
    static Context context;
    /**
     * -1 means no page has been shown yet. onResume skips the follow/like lookup while it is -1,
     * and onCreate resets it (and mCurPos) because the static value outlives a previous instance.
     */
    static int position = -1;
    /**
     * onResume sets this true and onPause sets it false. startPlay releases the player straight
     * after starting it when this is false, so a page selected while paused does not keep playing.
     */
    static boolean run = true;
    /**
     * These public flags follow the resume state: onResume sets runSearch false and isResume true,
     * and onPause does the reverse.
     */
    public static boolean runSearch = false;
    public static boolean isResume = false;
    static int runNum = 0;
    /**
     * Rebuilt after every fetch from the whole of mDatas, so it always holds one URL per row in
     * the same order.
     */
    ArrayList<String> urlList = new ArrayList<>();
    /**
     * Holds the URL from the last share tap, because the download has to wait for
     * onRequestPermissionsResult on newer Android versions.
     */
    String myUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = -1;
        mCurPos = 0;
        // One dialog per instance. It is shown before a download, dismissed by the download
        // thread, and getFileFromServer sets its maximum and progress.
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("");
        pd.setCanceledOnTouchOutside(false);

    }

    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same root view is what the share listener's show callback passes on as the anchor of
        // the comment popup.
        view = inflater.inflate(R.layout.fragment_tj, container, false);
        init(view);
        return view;
    }

    View view;

    private void init(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        // The player is inflated from its own layout rather than taken from an item, so it can be
        // re-parented into whichever page is current. Looping keeps a page's video repeating until
        // another page is selected.
        mVideoView = (VideoView) LayoutInflater.from(getActivity()).inflate(R.layout.item_my_video_view, null).findViewById(R.id.my_video_view);
        mVideoView.setBackgroundResource(R.color.black2);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mVideoView.setLooping(true);
        // The controller is shared as well. startPlay adds each selected page's tiktok view to it
        // as a control component.
        mController = new MyController(getActivity());
        mVideoView.setVideoController(mController);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉进度的背景颜色，默认就是白色的
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                page = 1;
                // With page back at 1, the success callback clears mDatas before adding rows, so a
                // pull-down replaces the feed instead of appending to it.
                getRandomProduction();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is not sent with the request. It only decides between replace
                // and append, so every load-more appends another batch. After a refresh and two
                // load-mores, page is 3 and the list holds three batches.
                page = page + 1;
                getRandomProduction();
            }
        });

        // The adapter gets this fragment and the shared list. Its listener sends share, comment,
        // user, consultation and ranking actions back here.
        mAdapter = new VideoAdapter( this ,getActivity(), mDatas, new MyShareListener() {
            @Override
            public void share(String url) {
                myUrl = url;
                // From API 23 on, writing to external storage is a runtime permission, so the
                // download starts from onRequestPermissionsResult. On older versions it is granted
                // at install time and the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
                } else {
                    pd.show();
                    downMp4(url);
                }
            }


            @Override
            public void show(String productionId, String userId, EvaluteCallbackListener listener) {

                // The EvaluteCallbackListener is kept by showPopMenu so that addComment and
                // delComment can report additions and deletions back to the adapter's caller.
                showPopMenu(productionId, userId, view, listener);
            }

            @Override
            public void goUser(int currentPosition) {
                // Records the row index so that the next onResume runs getAttentionState for that
                // row and refreshes its follow and like state.
                position = currentPosition;
            }
            @Override
            public void zixun() {
                // Forwards to the listener given to the ZiXunListener constructor.
                ziXunListener.zixun();
            }

            @Override
            public void ranking() {
                getActivity().startActivity(new Intent().setClass(getActivity(), RankingListActivity.class));
            }

            @Override
            public void kua() {

            }
        });
        // Its callbacks drive playback: the first layout starts a page, releasing a page stops the
        // player if it was playing there, and selecting a page moves the player to it.
        PagerLayoutManager mLayoutManager =
                new PagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {


            @Override
            public void onInitComplete(View tikTokView) {
                //自动播放第一条
                if (mCurPos == 0) {
                    // Both branches set position to mCurPos and play that row. onCreate resets
                    // mCurPos to 0, so a new instance starts with the first row.
                    position = 0;
                    startPlay(0);
                } else {
                    position = mCurPos;
                    startPlay(mCurPos);
                }
                Log.i("IjkVideoView", "aaaaaaaa");
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View tikTokView) {
                // The released index is recorded as position. The player is released only when the
                // released page is the one it is playing in, so releasing a neighbour does not
                // stop playback.
                TJFragment.position = position;
                if (mCurPos == position) {
                    mVideoView.release();
                    Log.i("IjkVideoView", "cccccccc------------release");
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View tikTokView) {
                // Reselecting the page that is already playing is ignored, so it is not restarted
                // from the beginning. It is still recorded as the shown page, because releasing a
                // neighbour moves position.
                TJFragment.position = position;
                if (mCurPos == position) return;
                // startPlay sets mCurPos to this index, which is what the reselect check above
                // compares against.
                startPlay(position);
                Log.i("IjkVideoView", "bbbbbbbbbbbb");
            }
        });
        // The first load runs with page at 1, so it replaces whatever the static list still held
        // from an earlier instance.
        getRandomProduction();
    }

    /**
     * A Handler built with no arguments is tied to the Looper of the thread that creates it.
     * downMp4 also posts its failure toast here so that the toast runs on that thread and not on
     * the download thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startPlay(position);
        }
    };
    /**
     * Index of the row the player currently sits in. startPlay sets it, and the page-select and
     * page-release callbacks compare against it.
     */
    private static int mCurPos = 0;

    @Override
    public void onResume() {
        super.onResume();
        Log.i("IjkVideoView", "onResume");
        run = true;
        runSearch = false;
        isResume = true;
        // Skipped while position is -1, because the lookup reads mDatas at that index.
        if (position != -1)
            getAttentionState(position);
        // Only two states of MainActivity.index are handled: with 4, play is restarted and index
        // is reset to 0; with 0, and IndexFragmentNew.myIndex also 0, the player is resumed. Any
        // other value leaves the player as onPause left it. The child-0 check protects startPlay,
        // which reads the first child and its tag.
        if (MainActivity.index == 4) {
            if (recyclerView.getChildAt(0) != null) {
                Message msg = new Message();
                msg.what = VIDEOVIEW_PAY;
                // The message is handled after onResume returns, and by then index has been set to
                // 0, so startPlay takes its start branch.
                handler.sendMessage(msg);
            }

            mVideoView.start();
            mVideoView.resume();
            MainActivity.index = 0;
        } else if (mVideoView != null && MainActivity.index == 0 && IndexFragmentNew.myIndex == 0) {
            if (recyclerView.getChildAt(0) != null) {
                Message msg = new Message();
                msg.what = VIDEOVIEW_PAY;
                handler.sendMessage(msg);
            }
            mVideoView.resume();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Asks the server for follow and praise status of row position1, stores the result on the row,
     * and toggles the follow icon only if that row's view is currently laid out.
     */
    private void getAttentionState(int position1) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getAttentionState("" + mDatas.get(position1).getId(), "" + mDatas.get(position1).getUserId(), "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Concatenating with "" turns the data into text for Gson. A null data
                        // becomes the text "null", which Gson parses to null, hence the check
                        // below.
                        AttentionState attentionState = new Gson().fromJson("" + response.body().getData(), AttentionState.class);
                        if (attentionState != null)
                            if (recyclerView.getLayoutManager() != null)
                                if (recyclerView.getLayoutManager().findViewByPosition(position1) != null) {
                                    ImageView guanzhu_img = recyclerView.getLayoutManager().findViewByPosition(position1).findViewById(R.id.tiktok_View).findViewById(R.id.guanzhu_img);

                                    // The user id from preferences and the row's user id are
                                    // compared as strings. On the user's own video, follow and
                                    // like are both cleared and the icon is hidden.
                                    if (!("" + SPUtils.get(getActivity(), "ID", "")).equals("" + mDatas.get(position1).getUserId())) {
                                        // A follow status of 1 hides the follow icon and marks
                                        // guanZhu false; any other value shows the icon and marks
                                        // it true. A praise status of 1 sets zan true, and
                                        // anything else sets it false.
                                        if (attentionState.getData().getUserFollowStatus() == 1) {
                                            mDatas.get(position1).setGuanZhu(false);
                                            guanzhu_img.setVisibility(View.GONE);
                                        } else {
                                            mDatas.get(position1).setGuanZhu(true);
                                            guanzhu_img.setVisibility(View.VISIBLE);
                                        }
                                        if (attentionState.getData().getProductionPraiseStatus() == 1) {
                                            mDatas.get(position1).setZan(true);
                                        } else {
                                            mDatas.get(position1).setZan(false);
                                        }
                                    } else {
                                        mDatas.get(position1).setGuanZhu(false);
                                        mDatas.get(position1).setZan(false);
                                        guanzhu_img.setVisibility(View.GONE);
                                    }
                                }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player and clears run, so a startPlay that arrives while paused releases
        // again right after starting.
        if (mVideoView != null) {
            Log.i("IjkVideoView", "onPause---------------release");
            mVideoView.release();
            runNum = 0;
            run = false;
            runSearch = true;
            isResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("IjkVideoView", "onDestroy");
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的 Activity
     * @param colorId  状态栏颜色值
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        // Only on API 21 and later, where Window.setStatusBarColor exists. The translucent-status
        // flag has to be cleared and the system-bar-background flag added for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * 1 means the next result replaces the feed; any larger value means it is appended.
     */
    private int page = 1;

    private void getRandomProduction() {
        // Only the device id is sent, so each call asks for a fresh batch and the page counter
        // stays local.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getRandomProduction(MainActivity.deviceId)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        HomeTJBean tjBean = new Gson().fromJson("" + response.body().getData(), HomeTJBean.class);
                        if (page == 1) {
                            mDatas.clear();
                            // A page-1 result clears the list and refills it in place, so the
                            // adapter, which holds the same list, never needs a new reference.
                            mDatas.addAll(tjBean.getData().getRows());
                        } else {
                            mDatas.addAll(tjBean.getData().getRows());
                        }
                        urlList.clear();
                        for (HomeTJBean.DataBean.RowsBean bean :
                                mDatas) {
                            urlList.add(bean.getUrl());
                        }
                        // Rebinds every item. The refresh spinner is stopped in both the success
                        // and the failure callback.
                        mAdapter.notifyDataSetChanged();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * Sent by the download thread once the file is saved. The handler treats it like any other
     * message and restarts play at position.
     */
    private static final int MSG_VISIBLE = 1;

    /**
     * Takes the RecyclerView's first attached child as the target page and uses the index only to
     * choose the row's URL. Steps: release, detach, set the URL PreloadManager returns for the
     * row, hook up the page's controls, attach, then start or release according to
     * MainActivity.index and run.
     */
    private static void startPlay(int position) {
        View itemView = recyclerView.getChildAt(0);
        // The item's tag must be a VideoAdapter.ViewHolder; the cast fails otherwise.
        VideoAdapter.ViewHolder viewHolder = (VideoAdapter.ViewHolder) itemView.getTag();
        mVideoView.release();
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the player is detached from the previous page before being added below.
        removeViewFormParent(mVideoView);
        String mPlayUrl = PreloadManager.getInstance(context).getPlayUrl(mDatas.get(position).getUrl());
        mVideoView.setUrl(mPlayUrl);


        ImageView guanzhu_img = viewHolder.mTikTokView.findViewById(R.id.guanzhu_img);
        Log.i("VideoAdapter", guanzhu_img.getVisibility() + "-------------------" + itemView.getTag().toString());

        // Each selected page's tiktok view becomes a control component of the shared controller.
        mController.addControlComponent(viewHolder.mTikTokView, true);

        // Index 0 puts the player first in the container's drawing order, behind any later
        // children.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mCurPos = position;
        // A non-zero MainActivity.index attaches the player with its URL set but leaves it
        // released instead of playing.
        if (MainActivity.index != 0) {
            mVideoView.release();
            Log.i("IjkVideoView1", "pausePlay---" + MainActivity.index);
        } else {
            mVideoView.start();
            if (MainActivity.index != 0)
                mVideoView.release();
            if (!run) {
                mVideoView.release();
                Log.i("IjkVideoView1", "暂停住了");
            }
            Log.i("IjkVideoView1", "startPlay---" + MainActivity.index);
        }
    }

    /**
     * Detaches the view only when its parent is a FrameLayout. A null view or any other kind of
     * parent is left as it is.
     */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }

    /**
     * Runs on a separate thread because network I/O on the main thread throws
     * NetworkOnMainThreadException. A failure closes the dialog and says so.
     */
    private void downMp4(String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    // The scan broadcast asks the media scanner to index the new file, and the
                    // insert below also registers a video row in MediaStore.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    ContentResolver resolver = getActivity().getContentResolver();
                    ContentValues values = getVideoContentValues(getActivity(), file, System.currentTimeMillis());
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // Waits one second before signalling the handler and closing the dialog.
                    sleep(1000);
                    Message msg_add = new Message();
                    msg_add.what = MSG_VISIBLE;
                    handler.sendMessage(msg_add);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // Posted to the handler because a Toast needs a thread with a Looper, which
                    // this download thread lacks.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastMsgShort(context, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds MediaStore columns by their raw names. Title and display name come from the file
     * name, all three date columns get timeMillis, _data is the absolute path and _size is the
     * file length at the time of the call.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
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
     * Returns null when external storage is not mounted. Otherwise it streams the URL into
     * Pictures/ymzs/<current millis>.mp4, creating the folder first, and reports progress on pd.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a connect timeout of 5000 ms is set; reads wait as long as the stream does.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            //目标文件
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            String fileName = "ymzs";
            file = new File(file, fileName);
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(file, System.currentTimeMillis() + ".mp4");

            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Reads up to 1024 bytes at a time and adds each read to total. Three reads of 1024,
            // 1024 and 300 bytes report progress 1024, 2048 and 2348.
            byte[] buffer = new byte[1024];
            int len = 0; //len每次读取到的数据的长度 
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }

            // The streams are closed only on this path. An exception in the loop goes straight to
            // downMp4's catch.
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1101 with a first result of granted starts the download, using the URL saved
        // in myUrl. A denial does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pd.show();
                downMp4(myUrl);
            }
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1101;

    private SwipeRefreshLayout refreshLayout;

    private NomalPopWindow pop;
    RecyclerView popRecyclerView;
    ItemAdapter adapter;
    /**
     * The comment list for the open popup. It stays null until the first page-1 load, after which
     * the reply and delete callbacks index into it.
     */
    private List<EvaluateBean.DataBeanX.DataBean> list;

    TextView count;

    private SwipeRefreshLayout popRefreshLayout;

    LinearLayout massageLL;
    private LinearLayout noDatall;
    EditText messageTextView;
    private TextView confirmBtn;

    EvaluteCallbackListener listener;
    RequestManager requestManager;
    /**
     * Builds a new popup on every call, half the screen tall, anchored at the bottom of
     * parentView. The reply target lives in one-element arrays because anonymous listeners can
     * only capture effectively final locals, and the arrays let them change it.
     */
    public void showPopMenu(final String productionId, final String pushUserId, View parentView, EvaluteCallbackListener listener) {
        // Reply routing on send: an empty comment id posts a new top-level comment; a comment id
        // with an empty reply id posts a reply of type "1"; both set posts a reply of type "2".
        final String[] productionCommentId = {""};
        final String[] productionCommentReplyId = {""};
        final String[] pushUserIdMsg = {pushUserId};
        final int[] showPage = {1};
        final int[] commentPosition = {0};
        this.listener = listener;
        // Dims the activity to 0.6 alpha. The dismiss listener sets it back to 1.
        ActivityUtils.setBackgroundAlph(getActivity(), 0.6f);
        if (pop != null) {
            pop = null;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pupView = inflater.inflate(R.layout.index_pl_fg, null, false);
        // Multiplies before dividing in integer math. A 1920-pixel screen gives 960 and a
        // 1921-pixel one also gives 960.
        int height_1 = Utils.getScreenHeight(getActivity()) * 1 / 2;
        pop = new NomalPopWindow(pupView, ViewGroup.LayoutParams.MATCH_PARENT, height_1);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        pupView.setFocusableInTouchMode(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        popRefreshLayout = (SwipeRefreshLayout) pupView.findViewById(R.id.swiperefreshlayout);
        popRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉进度的背景颜色，默认就是白色的
        popRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新的监听
        popRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                showPage[0] = 1;
                // Resetting the page to 1 makes getProductionComment replace the list reference
                // instead of appending.
                getProductionComment(showPage[0], productionId);
            }
        });
        pupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        popRecyclerView = (RecyclerView) pupView.findViewById(R.id.rv);
        popRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        count = pupView.findViewById(R.id.count);
        // The adapter may start with a null list; getItemCount reports 0 until the first page
        // arrives.
        adapter = new ItemAdapter(list, new MyReplyListener() {
            @Override
            public void comment(int currentPosition, String commentId, String pushId, String toName) {
                // addCommentReply later reads it as an index into list.
                commentPosition[0] = currentPosition;
                //处理点击回复评论
                productionCommentId[0] = commentId;
                productionCommentReplyId[0] = "";
                pushUserIdMsg[0] = pushId;

                // The hint names the person being answered, and the keyboard is opened on the
                // input.
                messageTextView.setHint("回复 " + toName);
                showSoftInputFromWindow(messageTextView);
            }

            @Override
            public void commentReply(int currentPosition, String commentId, String replyId, String replyUserId, String toNickName) {
                // Records the parent comment's index, its id, the reply's id and the reply's
                // author, so the next send becomes a type "2" reply.
                commentPosition[0] = currentPosition;
                //处理点击回复评论回复
                productionCommentId[0] = commentId;
                productionCommentReplyId[0] = replyId;
                pushUserIdMsg[0] = replyUserId;

                messageTextView.setHint("回复 " + toNickName);
                showSoftInputFromWindow(messageTextView);
            }
        });
        popRecyclerView.setAdapter(adapter);
        popRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page and appends it.
                showPage[0] = showPage[0] + 1;
                getProductionComment(showPage[0], productionId);
            }
        });
        getProductionComment(showPage[0], productionId);

        //底部
        messageTextView = (EditText) pupView.findViewById(R.id.et_input_message);
        massageLL = (LinearLayout) pupView.findViewById(R.id.message_ll);
        confirmBtn = pupView.findViewById(R.id.confrim_btn);

        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button's background follows whether the input is empty.
                if (editable.length() == 0) {
                    confirmBtn.setBackgroundResource(R.drawable.btn_send_normal);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_theme_bg_15);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early unless ActivityUtils.isFastClick() returns true.
                if (!ActivityUtils.isFastClick())
                    return;
                // Without a stored token, the login screen opens and nothing is sent.
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    String sendMessage = messageTextView.getText().toString().trim();
                    Log.d("messageTextView", sendMessage);
                    // The trimmed text may be at most 200 characters. With 201 the limit toast
                    // shows and the text stays in the box.
                    if (sendMessage.length() > 200) {
                        Toast.makeText(getActivity(), "超过最大字数限制", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(sendMessage)) {
                        if (productionCommentId[0].equals("")) {
                            addComment(productionId, sendMessage, pushUserIdMsg[0]);
                        } else {
                            if (productionCommentReplyId[0].equals("")) {
                                addCommentReply(commentPosition[0], productionCommentId[0], productionCommentReplyId[0], productionId, sendMessage, "1", pushUserIdMsg[0]);
                            } else {
                                addCommentReply(commentPosition[0], productionCommentId[0], productionCommentReplyId[0], productionId, sendMessage, "2", pushUserIdMsg[0]);
                            }
                        }
                        messageTextView.setText("");
                    } else {
                        Toast.makeText(getActivity(), "请输入文字", Toast.LENGTH_LONG).show();
                    }
                    // Runs after both a send and the empty-input toast. The reply target is not
                    // reset, so later messages go to the same target until another comment or
                    // reply is tapped.
                    messageTextView.setText(null);
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtils.setBackgroundAlph(getActivity(), 1f);
            }
        });
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * comment is fired by a tap on a top-level comment and commentReply by a tap on a sub-reply.
     * In both, position is the index of the top-level comment in the list.
     */
    public interface MyReplyListener {
        void comment(int position, String commentId, String pushId, String toName);

        void commentReply(int position, String productionCommentId, String commentID, String pushUserId, String toName);
    }

    ZiXunListener ziXunListener;

    public TJFragment(Context context) {


    }

    public TJFragment() {
    }

    /**
     * Stores the listener that the adapter's zixun action forwards to.
     */
    public TJFragment(ZiXunListener ziXunListener) {
        this.ziXunListener = ziXunListener;
    }

    /**
     * Binds top-level comments. Each row holds its loaded sub-replies as child views in addPL, and
     * plMore works as a toggle whose text decides what a tap does.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

        private List<EvaluateBean.DataBeanX.DataBean> dataBean;

        private MyReplyListener replyListener;

        ItemAdapter(List<EvaluateBean.DataBeanX.DataBean> dataBean, MyReplyListener replyListener) {
            this.dataBean = dataBean;
            this.replyListener = replyListener;
        }

        /**
         * Takes the new list reference, which matters when a page-1 load replaces the list, and
         * rebinds every row.
         */
        public void refresh(List<EvaluateBean.DataBeanX.DataBean> dataBean) {
            this.dataBean = dataBean;
            notifyDataSetChanged();
        }


        @Override
        public ItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_commit, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemAdapter.MyViewHolder holder, final int position) {
            GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), dataBean.get(position).getAvatar(), holder.avatar);
            holder.name.setText(dataBean.get(position).getNickname());
            holder.context.setText(dataBean.get(position).getReplyMsg());
            // Both are hidden first and shown again only if the row already has sub-replies
            // loaded.
            holder.plMore.setVisibility(View.GONE);
            holder.addPL.setVisibility(View.GONE);
            // Each bind asks the server for the row's replies at its stored page, so plMore can be
            // hidden or labelled with a count.
            getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, "" + dataBean.get(position).getId(), "" + dataBean.get(position).getProductionId(), dataBean.get(position).getPage());
            // Holders are recycled, so leftover reply views from another row are removed before
            // this row's replies are added.
            holder.addPL.removeAllViews();
            for (int i = 0; i < dataBean.get(position).getSubReplys().size(); i++) {
                holder.addPL.setVisibility(View.VISIBLE);
                holder.plMore.setVisibility(View.VISIBLE);
                addDataView(holder.plMore, position, "" + dataBean.get(position).getId(), holder.addPL, dataBean.get(position).getSubReplys().get(i), replyListener, i);
            }
            holder.time.setText(StringUtil.friendly_time(dataBean.get(position).getCreateTime()));

            holder.plMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is the state. "收起" resets the row's page to 0, clears its replies
                    // and views and asks the count again. Any other text moves to the next page
                    // and fetches it; from page 0, taps fetch page 1 and then page 2.
                    if (holder.plMore.getText().toString().equals("收起")) {
                        holder.plMore.setVisibility(View.VISIBLE);
                        dataBean.get(position).setPage(0);
                        dataBean.get(position).getSubReplys().clear();
                        holder.addPL.removeAllViews();
                        getCommentReplyNum(dataBean.get(position).getSubReplys().size(), holder.plMore, "" + dataBean.get(position).getId(), "" + dataBean.get(position).getProductionId(), dataBean.get(position).getPage());
                    } else {
                        holder.plMore.setVisibility(View.VISIBLE);
                        dataBean.get(position).setPage(dataBean.get(position).getPage() + 1);
                        getCommentReply(dataBean, position, holder.addPL, holder.plMore, "" + dataBean.get(position).getId(), "" + dataBean.get(position).getProductionId(), dataBean.get(position).getPage());
                    }
                }
            });

            holder.rlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on someone else's comment makes it the reply target; a tap on the
                    // user's own comment does nothing.
                    if (!("" + dataBean.get(position).getUserId()).equals("" + SPUtils.get(getActivity(), "ID", ""))) {
                        replyListener.comment(position, "" + dataBean.get(position).getId(), "" + dataBean.get(position).getUserId(), dataBean.get(position).getNickname());
                    }
                }
            });

            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on the user's own comment offers deletion. Returning false
                    // leaves the event unconsumed.
                    if (("" + dataBean.get(position).getUserId()).equals("" + SPUtils.get(getActivity(), "ID", ""))) {
                        DialogUtil.delete(getActivity(), "确定删除该评论吗?", new OutListener() {
                            @Override
                            public void out() {
                                delComment("" + dataBean.get(position).getId(), position);
                            }
                        });
                    }
                    return false;
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().putExtra("userId", "" + dataBean.get(position).getUserId()).setClass(getActivity(), UserDetailActivity.class));
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dataBean != null ? dataBean.size() : 0;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {


            CircleImageView avatar;

            LinearLayout addPL;
            TextView name;
            TextView context;
            TextView time;
            RelativeLayout rlAll;

            TextView plMore;

            public MyViewHolder(View view) {
                super(view);
                avatar = (CircleImageView) view.findViewById(R.id.iv_icon);
                name = (TextView) view.findViewById(R.id.tv_name);
                context = (TextView) view.findViewById(R.id.tv_context);
                addPL = (LinearLayout) view.findViewById(R.id.add_pl);

                time = (TextView) view.findViewById(R.id.tv_time);
                rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
                plMore = (TextView) view.findViewById(R.id.pl_more);

            }
        }
    }

    /**
     * Loads one page of 10 replies for a comment. Page 1 replaces the row's replies and clears
     * their views, later pages append, and the full rebind then rebuilds the views from the data.
     */
    private void getCommentReply(List<EvaluateBean.DataBeanX.DataBean> dataList, int position, LinearLayout addView, TextView plMore, String productionCommendId, String productionId, int page) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCommentReply(productionCommendId, productionId, page, 10)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SubReplyBean subReplyBean = new Gson().fromJson("" + response.body().getData(), SubReplyBean.class);
                        // A null data block leaves both the row and the label unchanged.
                        if (subReplyBean.getData() == null)
                            return;
                        if (page == 1) {
                            addView.removeAllViews();
                            dataList.get(position).setSubReplys(subReplyBean.getData().getRows());
                        } else {
                            dataList.get(position).getSubReplys().addAll(subReplyBean.getData().getRows());
                        }
                        adapter.refresh(dataList);
                        // A page shorter than 10 is the last one. With 23 replies, pages 1 and 2
                        // return 10 each and keep "展开更多回复", and page 3 returns 3 and switches the
                        // label to "收起".
                        if (subReplyBean.getData().getRows().size() < 10) {
                            plMore.setText("收起");
                            setTagStatus(plMore, false);
                        } else {
                            plMore.setText("展开更多回复");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * Requests the row's stored page of up to 10 replies only to set plMore. size is how many
     * replies are already loaded locally.
     */
    private void getCommentReplyNum(int size, TextView plMore, String productionCommendId, String productionId, int page) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getCommentReply(productionCommendId, productionId, page, 10)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        SubReplyBean subReplyBean = new Gson().fromJson("" + response.body().getData(), SubReplyBean.class);
                        if (subReplyBean.getData() == null || subReplyBean.getData().getRows().size() <= 0) {
                            // An empty result on page 0 or 1 hides the label. On a later page it
                            // shows the label in its collapse form.
                            if (page == 1 || page == 0) {
                                plMore.setVisibility(View.GONE);
                            } else {
                                plMore.setVisibility(View.VISIBLE);
                                setTagStatus(plMore, false);
                            }
                            return;
                        }
                        plMore.setVisibility(View.VISIBLE);
                        // When nothing is loaded yet, the label shows the count of that page,
                        // which is at most 10. Four replies on the server give "展开4条回复" with the
                        // up arrow.
                        if (size <= 0) {
                            plMore.setText("展开" + subReplyBean.getData().getRows().size() + "条回复");
                            setTagStatus(plMore, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * 获取主评论列表
     */
    private void getProductionComment(int page, String productionId) {
        // The page goes out as a string with BaseParams.ROWS as the page size. A page-1 result
        // replaces the list reference held here and in the adapter, and later pages are appended
        // to it.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getProductionComment(null, productionId, page + "", BaseParams.ROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        EvaluateBean evaluateBean = new Gson().fromJson("" + response.body().getData(), EvaluateBean.class);
                        if (evaluateBean.getData() != null) {
                            // The header shows the total count the server reports, not the number
                            // loaded so far.
                            count.setText(evaluateBean.getData().getCount() + "条评论");
                            if (evaluateBean.getData().getData() != null) {
                                if (page == 1) {
                                    list = evaluateBean.getData().getData();
                                    adapter.refresh(list);
                                } else {
                                    list.addAll(evaluateBean.getData().getData());
                                    adapter.refresh(list);
                                }
                            }
                        }
                        if (popRefreshLayout.isRefreshing()) {
                            popRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        if (popRefreshLayout.isRefreshing()) {
                            popRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 发表评论
     */
    private void addComment(String productionId, String replyMsg, String pushUserId) {
        // On success the first page is reloaded and listener.add() tells the listener given to
        // showPopMenu. Failures are silent.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .addComment(productionId, replyMsg, pushUserId, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        getProductionComment(1, productionId);
                        listener.add();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * 回复评论
     */
    private void addCommentReply(int position, String productionCommentId, String productionCommentReplyId, String productionCommentTitle, String replyMsg, String replyType, String toUserId) {
        // Called with the production id in the productionCommentTitle slot. On success, the parent
        // comment's page is reset to 0 and its local replies are cleared, so the rebind's count
        // query shows the "展开N条回复" label again, now counting the new reply.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .addCommentReply(productionCommentId, productionCommentReplyId, productionCommentTitle, replyMsg, replyType, toUserId, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.get(position).setPage(0);
                        list.get(position).getSubReplys().clear();
                        adapter.refresh(list);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * 删除主评论
     */
    private void delComment(String id, int position) {
        // On success, removes the comment at the position captured when its row was bound,
        // rebinds, and calls listener.delete().
        HttpUtils.getInstance()
                .create(ApiService.class)
                .delComment(id, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        list.remove(position);
                        adapter.refresh(list);
                        listener.delete();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * 删除回复
     */
    private void delCommentReply(TextView plMore, LinearLayout addPlLL, SubReplyBean.DataBean.RowsBean reply, View replyView, int position) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .delCommentReply(reply.getId() + "", SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The "more" label is hidden once no reply views remain.
                        addPlLL.removeView(replyView);
                        // Also dropped from the parent's data, so that a later rebind does not
                        // draw the deleted reply again.
                        list.get(position).getSubReplys().remove(reply);
                        if (addPlLL.getChildCount() <= 0) {
                            plMore.setVisibility(View.GONE);
                        } else {
                            plMore.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    /**
     * Inflates one reply row and appends it to addLLView. position is the parent comment's index
     * in the list, and it is passed on to the reply and delete callbacks.
     */
    public void addDataView(TextView plMore, int position, String productionCommendId, final LinearLayout addLLView, final SubReplyBean.DataBean.RowsBean dataBean, MyReplyListener replyListener, int position2) {

        // Inflating with a null root skips the item root's layout_ attributes, so addLLView gives
        // it its default layout params.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sub_video_commit, null);
        CircleImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvContext = view.findViewById(R.id.tv_context);
        TextView tvTime = view.findViewById(R.id.tv_time);
        RelativeLayout rlAll = view.findViewById(R.id.rl_all);

        GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), dataBean.getAvatar(), ivIcon);
        tvName.setText(dataBean.getNickname());
        // Type 1 shows only the message. Any other type puts "回复", the target's nickname and a
        // colon in front of it.
        if (dataBean.getReplyType() == 1)
            tvContext.setText(dataBean.getReplyMsg());
        else
            tvContext.setText("回复" + dataBean.getToNickname() + ":" + dataBean.getReplyMsg());
        tvTime.setText(StringUtil.friendly_time(dataBean.getCreateTime()));

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on someone else's reply makes that reply the target of the next send.
                if (!("" + dataBean.getUserId()).equals("" + SPUtils.get(getActivity(), "ID", ""))) {
                    replyListener.commentReply(position, productionCommendId, dataBean.getId() + "", dataBean.getUserId() + "", dataBean.getNickname());
                }
            }
        });
        rlAll.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (("" + dataBean.getUserId()).equals("" + SPUtils.get(getActivity(), "ID", ""))) {
                    DialogUtil.delete(getActivity(), "确定删除该评论吗?", new OutListener() {
                        @Override
                        public void out() {
                            // This row's view is passed along so that only it is removed from the
                            // container on success.
                            delCommentReply(plMore, addLLView, dataBean, view, position);
                        }
                    });
                }

                return false;
            }
        });

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().putExtra("userId", "" + dataBean.getUserId()).setClass(getActivity(), UserDetailActivity.class));
            }
        });

        addLLView.addView(view);
    }


    /**
     * The field is made focusable and given focus before asking the input method to show, since
     * showSoftInput acts on the view that has focus. Flag 0 is an explicit show request.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * true only sets the up-arrow icon and leaves the text to the caller; false also sets the text
     * to "收起" with a down arrow. setBounds is needed because setCompoundDrawables uses the
     * drawable's own bounds, which start empty.
     */
    public void setTagStatus(TextView plMore, boolean isExpand) {
        if (isExpand) {
            Drawable drawable = getResources().getDrawable(R.mipmap.gw_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            plMore.setCompoundDrawables(null, null, drawable, null);
        } else {
            plMore.setText("收起");
            Drawable drawable = getResources().getDrawable(R.mipmap.gw_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            plMore.setCompoundDrawables(null, null, drawable, null);
        }
    }
}
