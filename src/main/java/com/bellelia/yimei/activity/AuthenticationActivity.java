/*
 * Runs the real-name verification screen. On load it fetches any earlier verification record,
 * fills the name and ID fields from it, and locks the form when its status is 2 or 3. The user
 * captures or picks one photo for the portrait side of an ID card and one for the emblem side. On
 * submit it checks the fields, then runs a callback chain: getQiNiuKey fetches an upload token,
 * uploadPic sends the side-1 image, its completion sets type to 2 and calls getQiNiuKey again, and
 * the second completion calls realNameAuthentication with both uploaded URLs. The shared field
 * type decides which side each photo, result and upload belongs to.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.AuthenticationBean;
import com.bellelia.yimei.bean.QiNiuKey;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyCallbackListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//申请认证
public class AuthenticationActivity extends BaseActivity {

    /**
     * View fields filled by ButterKnife.bind in loadContentView through the generated binding
     * class; they are null before that call and after unbind.
     */
    TextView nickName;
    EditText nickNameEt;
    TextView id;
    EditText idEt;
    ImageView cardFront;
    ImageView cardReverse;
    TextView submit;
    /**
     * BODY_REQUEST results carry "type" and "body" extras. Gallery picks come back under
     * PictureConfig.CHOOSE_REQUEST, not under these constants.
     */
    private static final int BODY_REQUEST = 17;
    /**
     * Used by takePhoto as the request code for camera capture; onActivityResult reads the photo
     * from file1 or file2 under this code.
     */
    private static final int CODE_GALLERY_REQUEST = 18;
    private static final int REQUEST_PERMISSION_CODE = 19;
    private static final int REQUEST_CROP = 20;
    /**
     * Camera output files for side 1 and side 2, created in takePhoto and read back in
     * onActivityResult; each stays null until a photo of that side is taken.
     */
    File file1;
    File file2;
    /**
     * The chosen image for each side; submit requires both to be non-empty, and a gallery result
     * replaces the list object rather than adding to it.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * 1 selects the portrait side and 2 the emblem side. It is set by each photo-slot tap, reset
     * to 1 on submit, and switched to 2 by uploadPic partway through the upload chain.
     */
    int type = 1;
    /**
     * Uploaded image URLs, built as domain plus upload key in uploadPic; each stays empty until
     * its side's upload succeeds.
     */
    String cardFrontStr = "";
    String cardReverseStr = "";
    /**
     * Verification status loaded by isRealNameAuthentication; the default 0 leaves the form
     * editable, while 2 or 3 makes the photo slots and submit ignore taps.
     */
    int status = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void loadContentView() {
        // Set before anything else because checkPermission and the permission toast read mContext.
        mContext = this;
        setContentView(R.layout.activity_authentication);
        initTitlebar("实名认证", R.mipmap.nav_btn_back, 0, "");
        // Binding must come after setContentView so the layout's views exist to be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Loads the existing record so the form can be prefilled and possibly locked before the
        // user edits it.
        isRealNameAuthentication();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.cardFront:
                // While status is 2 or 3 the photo slots ignore taps, matching the hidden submit
                // button.
                if (status == 2 || status == 3) {
                    return;
                }
                type = 1;
                goPhoto();
                break;
            case R.id.cardReverse:
                if (status == 2 || status == 3) {
                    return;
                }
                type = 2;
                goPhoto();
                break;
            case R.id.submit:
                if (ActivityUtils.isFastClick2()) {
                    if (status == 2 || status == 3) {
                        return;
                    }
                    // Checks run in a fixed order: empty name, empty ID, missing portrait, missing
                    // emblem, then name and ID format. Only the first failure is shown.
                    if (StringUtil.isEmpty(nickNameEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请输入真实姓名");
                        return;
                    }
                    if (StringUtil.isEmpty(idEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请输入身份证号");
                        return;
                    }
                    if (selectList1.size() <= 0) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请拍摄/选择身份证人像面");
                        return;
                    }
                    if (selectList2.size() <= 0) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请拍摄/选择身份证国徽面");
                        return;
                    }
                    if (!StringUtil.isName(nickNameEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请输入正确的真实姓名");
                        return;
                    }
                    if (!StringUtil.isIDCard(idEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "请输入正确的身份证号");
                        return;
                    }
                    // The upload chain always starts with side 1, whichever slot was tapped last;
                    // uploadPic then moves it on to side 2.
                    type = 1;
                    // This dialog is closed in realNameAuthentication's callbacks or by a failed upload.
                    startProgressDialog("");
                    getQiNiuKey();
                }
                break;
        }
    }

    void goPhoto() {
        // From Android M on, camera and storage permissions must be granted at run time. Without
        // them requestPermissions is called, and onRequestPermissionsResult opens the same photo
        // dialog once both are granted. Below M the dialog opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermissions();
            } else {
                DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                    @Override
                    public void photograph() {
                        takePhoto();
                    }

                    @Override
                    public void album() {
                        // Clearing the side's list before the gallery opens means a cancelled pick
                        // leaves that side empty, so submit will ask for the photo again.
                        if (type == 1) {
                            selectList1.clear();
                        } else {
                            selectList2.clear();
                        }
                        // Exactly one image is allowed, and it returns under
                        // PictureConfig.CHOOSE_REQUEST.
                        PictureSelector.create(AuthenticationActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .previewImage(true)
                                .previewVideo(false)
                                .enablePreviewAudio(false)
                                .isCamera(false)
                                .enableCrop(false)
                                .compress(false)
                                .glideOverride(160, 160)
                                .previewEggs(true)
                                .hideBottomControls(false)
                                .isGif(false)
                                .isCopy(false)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                });
            }
        } else {
            DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                @Override
                public void photograph() {
                    takePhoto();
                }

                @Override
                public void album() {
                    // Same album flow as above, for devices below Android M.
                    if (type == 1) {
                        selectList1.clear();
                    } else {
                        selectList2.clear();
                    }
                    PictureSelector.create(AuthenticationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_QQ_style)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .previewVideo(false)
                            .enablePreviewAudio(false)
                            .isCamera(false)
                            .enableCrop(false)
                            .compress(false)
                            .glideOverride(160, 160)
                            .previewEggs(true)
                            .hideBottomControls(false)
                            .isGif(false)
                            .isCopy(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera or gallery changes nothing here, apart
        // from the list already cleared in album().
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // The camera wrote the image to the EXTRA_OUTPUT file, so the path comes from
                    // file1 or file2, not from data. Wrapping it in a LocalMedia lets submit and
                    // upload treat camera and gallery images alike. type must still hold the side
                    // chosen when the camera was opened.
                    if (type == 1) {
                        String path = new File(file1.getPath()).getPath();
                        LocalMedia m = new LocalMedia();
                        m.setPath(path);
                        selectList1.clear();
                        selectList1.add(m);
                        GlideLoadUtils.getInstance().glideLoad(AuthenticationActivity.this, path,
                                cardFront, true);
                    } else {
                        String path = new File(file2.getPath()).getPath();
                        LocalMedia m = new LocalMedia();
                        m.setPath(path);
                        selectList2.clear();
                        selectList2.add(m);
                        GlideLoadUtils.getInstance().glideLoad(AuthenticationActivity.this, path,
                                cardReverse, true);
                    }
                    break;
                //跳转返回
                case BODY_REQUEST:
                    // A "type" of "3" fills the name field and "4" fills the ID field. Any other
                    // type, or a null body, leaves both fields as they were.
                    String bodyType = data.getStringExtra("type");
                    if (data.getStringExtra("body") != null) {
                        String body = data.getStringExtra("body");
                        if (bodyType.equals("3")) {
                            nickNameEt.setText(body);
                        } else if (bodyType.equals("4")) {
                            idEt.setText(body);
                        }
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    if (type == 1) {
                        // The selector's result replaces the list. get(0) expects at least one
                        // entry, which minSelectNum(1) asks the selector for.
                        selectList1 = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(AuthenticationActivity.this, selectList1.get(0)
                                .getPath(), cardFront, 10);
                    } else {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        GlideLoadUtils.getInstance().glideLoadGridImage(AuthenticationActivity.this, selectList2.get(0)
                                .getPath(), cardReverse, 10);
                    }
                    break;
            }
        }
    }

    /**
     * 实名认证
     *
     * @param idCard   身份证号
     * @param realName 真实姓名
     */
    private void realNameAuthentication(String idCard, String realName) {
        // Sends both uploaded URLs, the typed ID and name, and the token saved under
        // "PERSONAL_TOKEN". The SPUtils default "" plus "" turns the stored value into a String.
        // Success closes the screen, and both outcomes close the progress dialog opened on submit.
        HttpUtils.getInstance().create(ApiService.class)
                .realNameAuthentication(cardFrontStr, cardReverseStr, idCard, realName,
                        SPUtils.get(AuthenticationActivity.this,
                                "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, "已经提交审核");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * 获取七牛密钥
     */
    private void getQiNiuKey() {
        // Called twice per submission, once for each side, so each upload gets its own token.
        // Which list is uploaded depends on type at the moment the response arrives.
        HttpUtils.getInstance().create(ApiService.class).getQiNiuKey()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a String and parsed as QiNiuKey. Its
                        // getMsg value is passed to uploadPic as the upload token and its getData
                        // value as the URL prefix.
                        QiNiuKey qiNiuKey = gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                        // A new UploadManager, pinned to the single host from
                        // HttpUtils.uploadHost, is built for each token response.
                        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                                .zone(new FixedZone(new String[]{HttpUtils.uploadHost()})).build());
                        if (type == 1) {
                            // Each list holds one image, so this loop makes one upload, and its
                            // completion drives the next step of the chain.
                            for (int i = 0; i < selectList1.size(); i++) {
                                uploadPic(uploadManager, selectList1.get(i).getPath(), qiNiuKey.getMsg(),
                                        qiNiuKey.getData());
                            }
                        } else {
                            for (int i = 0; i < selectList2.size(); i++) {
                                uploadPic(uploadManager, selectList2.get(i).getPath(), qiNiuKey.getMsg(),
                                        qiNiuKey.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * 上传图片
     */
    protected void uploadPic(UploadManager uploadManager, String filePath, String token, String domain) {
        // The object key joins the user ID from preferences, "IdCard/" and a random UUID. For
        // example, ID 42 gives "42IdCard/" followed by a new UUID, so repeated uploads never reuse
        // a key.
        String img = SPUtils.get(this, "ID", "") + "IdCard/" + UUID.randomUUID().toString();
        // Any path containing "content" is treated as a content URI and turned into a file path
        // through MediaStore before it is handed to put.
        if (filePath.contains("content")) {
            filePath = getRealPathFromUri(filePath);
        }
        uploadManager.put(filePath, img, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject
                    response) {
                // Only a successful upload moves the chain on; a failed one ends it with a toast.
                // The portrait URL must be stored before the emblem upload finishes, because
                // realNameAuthentication reads both strings.
                if (info.isOK()) {
                    if (type == 1) {
                        cardFrontStr = domain + key;
                        type = 2;
                        // Fetches a fresh token for the emblem side. type is already 2, so that
                        // response uploads selectList2.
                        getQiNiuKey();
                    } else {
                        cardReverseStr = domain + key;
                        realNameAuthentication(idEt.getText().toString(), nickNameEt.getText().toString());
                    }
                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                } else {
                    // A failed upload can leave type at 2. The next submit sets it back to 1, so
                    // the chain restarts from the portrait side.
                    stopProgressDialog();
                    ToastUtil.ToastMsgShort(AuthenticationActivity.this, "上传失败");
                }
            }
        }, null);
    }

    public String getRealPathFromUri(String contentUri) {
        // Resolves a content URI to a file path by reading the DATA column of the first row the
        // query returns. It expects at least one row. The result is passed through Uri.fromFile
        // and getPath, so a plain path string comes back.
        Uri data = Uri.parse(contentUri);
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor to the activity, which manages it with the activity
        // lifecycle, so it is not closed here.
        Cursor actualimagecursor = managedQuery(data, proj, null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        Uri uri = Uri.fromFile(new File(img_path));
        contentUri = uri.getPath();
        return contentUri;
    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        //获取当前app拥有的权限
        int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //只有两个权限都允许的时候才返回true
        return cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // REQUEST_PERMISSION_CODE is how onRequestPermissionsResult tells this request's answer
        // apart.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CODE);
    }

    /**
     * 回调结果判断
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 允许结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // flag ends true only if every entry is granted. One denial breaks out false, and
                // an empty grantResults array leaves it false, so the toast is shown.
                boolean flag = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        flag = true;
                    } else {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    // The same photo dialog goPhoto shows, opened here once both permissions are
                    // granted.
                    DialogUtil.photo(AuthenticationActivity.this, new MyCallbackListener() {
                        @Override
                        public void photograph() {
                            takePhoto();
                        }

                        @Override
                        public void album() {
                            if (type == 1) {
                                selectList1.clear();
                            } else {
                                selectList2.clear();
                            }
                            PictureSelector.create(AuthenticationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_QQ_style)
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .previewVideo(false)
                                    .enablePreviewAudio(false)
                                    .isCamera(false)
                                    .enableCrop(false)
                                    .compress(false)
                                    .glideOverride(160, 160)
                                    .previewEggs(true)
                                    .hideBottomControls(false)
                                    .isGif(false)
                                    .isCopy(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    });
                } else {
                    Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Photos go under the app's internal files directory, in "images/". Before Android N the
        // camera gets a plain file path, which it can write only outside internal storage.
        String path = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? getExternalFilesDir(null) : getFilesDir())
                + File.separator + "images" + File.separator;
        // 创建图片的存放路径
        Uri photoUri = null;

        // Each side uses a fixed file name, test.jpg or test2.jpg, so retaking a side overwrites
        // its earlier capture. mkdirs creates the images folder on first use.
        if (type == 1) {
            file1 = new File(path, "test.jpg");
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(file1);
            } else {
                // From Android N on, a file URI cannot be handed to another app, so a FileProvider
                // content URI under this authority gives the camera app access to the file.
                photoUri = FileProvider.getUriForFile(this, "com.bellelia.yimei.FileProvider", file1);
            }
        } else {
            file2 = new File(path, "test2.jpg");
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(file2);
            } else {
                photoUri = FileProvider.getUriForFile(this, "com.bellelia.yimei.FileProvider", file2);
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The photo comes back to onActivityResult under CODE_GALLERY_REQUEST, where the file1 or
        // file2 set above is read.
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    //系统裁剪
    public void cropImg(Uri inUri) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "ym");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File cavfile = new File(Environment.getExternalStorageDirectory() + File.separator + "ym", "crop.jpg");
        Uri outUri = Uri.fromFile(cavfile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");// inUri是已经选择的图片Uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {// 华为机型单独设置比例
            intent.putExtra("aspectX", 9998);// 输出是X方向的比例
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);// 输出是X方向的比例
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 250);// 输出X方向的像素
        intent.putExtra("outputY", 250);// 输出Y方向的像素
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 获取用户是否认证通过
     */
    private void isRealNameAuthentication() {
        // A response whose data text contains "false" counts as no record: the form stays editable
        // and submit stays visible. Otherwise the record prefills name and ID, and its status
        // decides whether the form locks. Uploaded photos are not restored, so the image lists
        // stay empty. A failed request only shows a toast.
        HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication(SPUtils.get(this,
                "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if (!(response.body().getData() + "").contains("false")) {
                            //走详情接口返回
                            AuthenticationBean bean = gson.fromJson(response.body().getData() + ""
                                    , AuthenticationBean.class);
                            if (bean != null) {
                                status = bean.getData().getStatus();
                                nickNameEt.setText(bean.getData().getRealName());
                                idEt.setText(bean.getData().getIdCard());
                                // Status 2 or 3 makes both text fields read-only and hides submit;
                                // onClick checks the same values, so taps do nothing either.
                                if (status == 2 || status == 3) {
                                    nickNameEt.setEnabled(false);
                                    nickNameEt.setFocusable(false);
                                    nickNameEt.setFocusableInTouchMode(false);
                                    idEt.setEnabled(false);
                                    idEt.setFocusable(false);
                                    idEt.setFocusableInTouchMode(false);
                                    submit.setVisibility(View.GONE);
                                } else {
                                    nickNameEt.setEnabled(true);
                                    nickNameEt.setFocusable(true);
                                    nickNameEt.setFocusableInTouchMode(true);
                                    idEt.setEnabled(true);
                                    idEt.setFocusable(true);
                                    idEt.setFocusableInTouchMode(true);
                                    submit.setVisibility(View.VISIBLE);
                                }
                            } else {
                                submit.setVisibility(View.VISIBLE);
                            }
                        } else {
                            submit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(AuthenticationActivity.this, t.getMessage());
                    }
                });
    }

}
