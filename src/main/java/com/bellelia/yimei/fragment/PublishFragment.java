/*
 * Collects images or videos through the PictureSelector gallery, keeps them in selectList (which
 * is shared with a GridImageAdapter) and publishes them with the text from publish_et. Publishing
 * runs as a chain: the button is disabled, an upload token is fetched, and each selected file is
 * uploaded to Qiniu in turn with its address appended to urls. After the last upload,
 * addProduction posts the text and addresses and finishes the activity. Any failure along the
 * chain shows a toast and re-enables the button, so the user can start again from the token
 * request.
 */
package com.bellelia.yimei.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.GridImageAdapter;
import com.bellelia.yimei.bean.QiNiuKey;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lets the user pick up to nine images or videos and preview them in a four-column grid, then
 * publishes them with a text.
 */
public class PublishFragment extends Fragment {
    private static final String TAG = PublishFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * This limit is applied both to the gallery picker and to the grid adapter.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofAll();
    private int themeId;
    private View rootView;
    private TextView publish;
    private EditText content;
    /** Addresses of the files uploaded so far, in the order of selectList. */
    private List<String> urls = new ArrayList<>();

    public static PublishFragment newInstance(String param1, String param2) {
        PublishFragment fragment = new PublishFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, but init() still runs each time,
        // rebinding listeners and building a new adapter over the current selectList.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_publish, container, false);
        }
        init();
        return rootView;
    }

    private void init() {
        publish = rootView.findViewById(R.id.publish);
        content = rootView.findViewById(R.id.publish_et);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectList && selectList.size() > 0) {
                    // Disabling the button keeps a second upload chain from starting while one is
                    // running.
                    publish.setEnabled(false);
                    getQiNiuKey();
                } else {
                    Toast.makeText(getActivity(), "请选择图片或视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 主题样式设置 具体参考 values/styles
        themeId = R.style.picture_QQ_style;
        recyclerView = rootView.findViewById(R.id.recycler);
        //设置GridLayout的布局管理器（装饰器）
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter is given the current selectList instance. Because onActivityResult replaces
        // that field, it must call setList again.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        //设置item的点击事件
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //获得用户所选的文件类型
                LocalMedia media = selectList.get(position);
                // Cases 1, 2 and 3 open the image, video and audio previews; any other value does
                // nothing.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                //选择所需查看的内容
                switch (pictureType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(PublishFragment.this).themeStyle(themeId).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(PublishFragment.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(PublishFragment.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }

    /**
     * 获取七牛token, then uploads the selected files one after another (see uploadPic).
     */
    private void getQiNiuKey() {
        HttpUtils.getInstance().create(ApiService.class)
                .getQiNiuKey()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The upload token travels in getMsg() and the address prefix for uploaded
                        // keys in getData(); both are handed on to every uploadPic call.
                        QiNiuKey qiNiuKey = new Gson().fromJson(response.body().getData() + "", QiNiuKey.class);
                        UploadManager up = new UploadManager(new Configuration.Builder()
                                .zone(new FixedZone(new String[]{HttpUtils.uploadHost()})).build());
                        // Cleared before the first upload so that a retry starts with no
                        // addresses. urls.size() then doubles as the index of the next file to
                        // upload.
                        urls.clear();
                        uploadPic(up, selectList.get(0).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        publish.setEnabled(true);
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * 发布: the text, the uploaded addresses joined by commas and the type (2 images, 3 video, from
     * the first selected item).
     */
    private void addProduction() {
        // Only the first item decides the type: a video first gives "3" and an image first gives
        // "2", whatever follows.
        String type = PictureMimeType.pictureToVideo(selectList.get(0).getPictureType()) == 2 ? "3" : "2";
        HttpUtils.getInstance().create(ApiService.class)
                .addProduction(content.getText().toString(), TextUtils.join(",", urls), type,
                        SPUtils.get(publish.getContext(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(getActivity(), "发布成功");
                        Activity activity = getActivity();
                        // getActivity() is null if the fragment was detached before the response
                        // arrived.
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        publish.setEnabled(true);
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * Maps a content or file Uri to a file-system path. Content Uris are queried for the DATA
     * column of the first row, and file Uris return their path. Any other scheme, an empty cursor
     * or any exception yields null.
     */
    private String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The new selection replaces the old one entirely, since the picker is not given
                // the previous list.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                for (int i = 0; i < selectList.size(); i++) {
                    Log.d("response", selectList.get(i).getPath());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    //添加图片监听事件
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 选择模式：PictureMimeType.ofImage() ofAll() ofVideo() ofAudio()
            PictureSelectionModel model;
            // chooseMode is ofAll, so images, videos and audio are all listed; the result returns
            // to onActivityResult under CHOOSE_REQUEST.
            model = PictureSelector.create(PublishFragment.this).openGallery(chooseMode);
            model.theme(themeId)//样式
                    .maxSelectNum(maxSelectNum)//单次选择个数
                    .minSelectNum(1)//最小选择个数
                    .imageSpanCount(4)//每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)//多选模式
                    .previewImage(true)//允许预览
                    .previewVideo(true)//预览视频
                    .enablePreviewAudio(false)//预览音频
                    .isCamera(false)//是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(false)//是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到左右图片)
                    .hideBottomControls(false)//是否显示底部控件列表
                    .isGif(false)//是否显示gif图片
                    .isCopy(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * The stored name is a random UUID plus the text after the path's last dot: "/a/b.jpg" gives
     * "<uuid>.jpg". A path with no dot gives "<uuid>." followed by the whole path. Each successful
     * upload starts the next selected file; after the last one the post is sent.
     */
    protected void uploadPic(final UploadManager uploadManager, final String path, String token, String head) {
        String fileName = UUID.randomUUID().toString();
        String names[] = path.split("\\.");
        String target = fileName + "." + names[names.length - 1];
        // 调用put方法上传
        uploadManager.put(path, target, token, new UpCompletionHandler() {
            // The key reported here is the target name passed to put, and head + key forms the
            // stored address.
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // info.error中包含了错误信息，可打印调试
                Log.i("qiniu", key + ",\r\n "
                        + info + ",\r\n " + res);
                // A failed upload ends the chain; addresses already in urls are kept until the
                // next attempt clears them.
                if (!info.isOK()) {
                    publish.setEnabled(true);
                    ToastUtil.ToastMsgShort(getActivity(), "上传失败");
                } else {
                    urls.add(head + key);
                    // With three files, the first success leaves 1 entry in urls, so
                    // selectList.get(1) is uploaded next. After the third success the size, 3,
                    // equals the list size, and the post is sent.
                    if (urls.size() < selectList.size()) {
                        uploadPic(uploadManager, selectList.get(urls.size()).getPath(), token, head);
                    } else {
                        addProduction();
                    }
                }
            }
        }, null);

    }
}
