/*
 * Lets the user edit their profile. It loads the current profile from the server, shows it in the
 * form, and compares every edit against the last saved values, so the save control is active only
 * when something differs. An avatar change goes through the camera or the gallery, then the system
 * crop activity, and leaves one pending file in selectList. Saving with a pending avatar fetches
 * an upload token, uploads the file to Qiniu, stores the avatar URL, and only then submits the
 * other fields; without a pending avatar the fields are submitted directly. The nickname and
 * introduction are edited in ChangeBodyActivity and come back through onActivityResult.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.QiNiuKey;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.demo.FileStorage;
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
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.pickerview.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改个人资料
 */
public class ChangePersonageActivity extends BaseActivity {

    /**
     * The views below are bound by ButterKnife.bind in loadContentView and are null until that
     * call runs.
     */
    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.nick_name)
    EditText nickName;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.inviter)
    TextView inviter;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.brief_introduction)
    EditText briefIntroduction;

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the camera, gallery,
     * crop and text-edit results apart by these values, so the codes in use must stay distinct.
     */
    private static final int REQUEST_CAPTURE = 2;    //类型为拍照
    private static final int REQUEST_PICK_IMAGE = 1;       //类型为相册选择
    private static final int REQUEST_PICTURE_CUT = 3;
    private static final int CODE_GALLERY_REQUEST = 18;
    private static final int BODY_REQUEST = 17;
    /**
     * Marks the camera-and-storage permission request so that onRequestPermissionsResult can
     * recognise its result.
     */
    private static final int REQUEST_PERMISSION_CODE = 19; //权限
    private static final int REQUEST_CROP = 20;
    /**
     * Holds the pending avatar file, with exactly one entry after a finished crop. While it is
     * non-empty, saving uploads the file before the profile fields, and isEditPersonage treats the
     * form as changed.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Source image for cropPhoto: either the camera output URI from openCamera or the URI picked
     * from the gallery.
     */
    private Uri imageUri;
    /**
     * Crop destination that the crop activity writes to; it is read back when REQUEST_PICTURE_CUT
     * returns.
     */
    Uri outputUri;
    private String imagePath;
    private boolean isClickCamera;

    File file;

    File fileCrop;

    /**
     * Baseline values from the server or from the last successful save; isEditPersonage compares
     * the form against them. sexStr holds the code ("1", "2" or empty), not the label shown on
     * screen.
     */
    String avatarStr = "";
    String nicknameStr = "";
    String sexStr = "";
    String ageStr = "";
    String cityStr = "";
    String briefStr = "";
    String province = "";

    /**
     * True when the form differs from the baseline. The save click does nothing while it is false.
     */
    boolean isOnClick = false;


    @Override
    protected void initView() {

    }

    @Override
    protected void loadContentView() {
        // ButterKnife.bind must come after setContentView, so that the bound views exist in the
        // inflated layout.
        mContext = this;
        setContentView(R.layout.activity_change_personage);
        initTitlebar("修改个人资料", R.mipmap.nav_btn_back, 0, "保存");
        ButterKnife.bind(this);
        // The save text starts in the hint colour because nothing has been edited yet.
        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
    }

    @Override
    protected void initData() {
        // Loads the profile. The form and the baseline values are filled in its success callback.
        getUserInfoByToken();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @OnClick({R.id.img_left, R.id.changedetail_ll, R.id.sex, R.id.age, R.id.address, R.id.inviter,
            R.id.brief_introduction, R.id.tv_right, R.id.nick_name})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.changedetail_ll:          //修改头像
                // From Android 6.0 the camera and storage permissions are granted at run time. If
                // either is missing, the picker dialog is shown later from
                // onRequestPermissionsResult, once the user grants both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission()) {
                        //没有权限，申请权限 6.0以上都走这里
                        requestPermissions();
                    } else {
                        DialogUtil.photo(this, new MyCallbackListener() {
                            @Override
                            public void photograph() {

                                openCamera();
                            }

                            @Override
                            public void album() {
                                // A finished crop replaces any earlier pending avatar; a cancelled pick keeps it.
                                selectFromAlbum();
                            }
                        });
                    }
                } else {
                    //6.0以下的直接走这里了
                    DialogUtil.photo(this, new MyCallbackListener() {
                        @Override
                        public void photograph() {

                            openCamera();
                        }

                        @Override
                        public void album() {
                            selectFromAlbum();
                        }
                    });
                }

                break;
            case R.id.sex:
                // The chosen label is shown as it is; sexCode later turns it into the code sent to
                // the server.
                final ArrayList<String> methodList = BaseParams.getSexList();
                DialogUtil.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        sex.setText(methodList.get(postion));
                        // Rechecks against the baseline so that the save control follows the new
                        // pick.
                        isEditPersonage();
                    }
                });
                break;
            case R.id.age:
                final ArrayList<String> ageList = BaseParams.getAgeList();
                DialogUtil.alertBottomWheelOption(this, ageList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        age.setText(ageList.get(postion));
                        isEditPersonage();
                    }
                });
                break;
            case R.id.tv_right:
                // Saving needs a detected change, a passing ActivityUtils.isFastClick2 check and a
                // non-empty nickname.
                if (isOnClick) {
                    if (ActivityUtils.isFastClick2()) {
                        if (nickName.getText().toString().equals("")) {
                            ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "请输入名称");
                        } else {
                            editPersonage();
                        }
                    }
                }
                break;
            case R.id.nick_name:
                // The nickname is edited in ChangeBodyActivity. Type "1" marks it so that the
                // BODY_REQUEST result can be routed back to this field.
                if (ActivityUtils.isFastClick()) {
                    Intent i = new Intent();
                    i.putExtra("type", "1");
                    i.putExtra("body", nickName.getText().toString());
                    i.setClass(this, ChangeBodyActivity.class);
                    startActivityForResult(i, BODY_REQUEST);
                }

                break;
            case R.id.address:
                DialogUtil.alertCity(this, new Util.OnCityViewClick() {
                    @Override
                    public void onClick(View view, int provinceItem, int cityItem, int districtItem) {
                        // The address text is the province name, one space, then the city name.
                        // editPersonage and editAvatar split it on that space, and isEditPersonage
                        // compares it with province + " " + cityStr.
                        address.setText(DialogUtil.options1Items.get(provinceItem).getName() + " " + DialogUtil.options2Items.get(provinceItem).get(cityItem));
                        isEditPersonage();
                    }
                });
                break;
            case R.id.brief_introduction:       //个人简介
                if (ActivityUtils.isFastClick()) {
                    Intent intent = new Intent();
                    // Type "2" routes the returned text to the introduction field; both text
                    // editors share BODY_REQUEST.
                    intent.putExtra("type", "2");
                    intent.putExtra("body", briefIntroduction.getText().toString());
                    intent.setClass(this, ChangeBodyActivity.class);
                    startActivityForResult(intent, BODY_REQUEST);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns here, so a cancelled camera, pick, crop or text
        // edit changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The camera app wrote the photo to imageUri, so the photo goes straight to
                // cropping.
                cropPhoto();
                break;
            case REQUEST_PICK_IMAGE:                //图库选择图片
                // Picks on API 19 and later may come back as document URIs, which need an extra
                // step to resolve.
                if (Build.VERSION.SDK_INT >= 19) {
                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }
                break;
            case REQUEST_PICTURE_CUT:
                // Shows the cropped file and makes it the only pending avatar. Clearing the list
                // first keeps selectList at one entry even after several crops.
                Glide.with(this).load(outputUri).into(avatarImg);
                String imgStr = outputUri.getPath();
                selectList.clear();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imgStr);
                selectList.add(localMedia);
                isEditPersonage();
                break;
            case BODY_REQUEST:
                // type is read back from the result intent. "1" fills the nickname and "2" the
                // introduction, matching the values sent when the editor was launched.
                String type = data.getStringExtra("type");
                if (data.getStringExtra("body") != null) {
                    String body = data.getStringExtra("body");
                    if (type.equals("1")) {
                        // Text is only replaced when it differs from the field's current text.
                        // isEditPersonage runs afterwards either way, so the save state always
                        // reflects the returned text.
                        if (!nickName.getText().toString().equals(body)) {
                            nickName.setText(body);
                        }
                    } else if (type.equals("2")) {
                        if (!briefIntroduction.getText().toString().equals(body)) {
                            briefIntroduction.setText(body);
                        }
                    }
                    isEditPersonage();
                }
                break;
        }
    }


    /**
     * 获取七牛token
     */
    private void getQiNiuKey() {
        // First step of the avatar upload: asks the server for Qiniu upload credentials. The
        // upload itself starts in the success callback.
        HttpUtils.getInstance().create(ApiService.class)
                .getQiNiuKey()
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a string and parsed as QiNiuKey. getMsg
                        // supplies the upload token, and getData supplies the URL prefix placed
                        // before the stored key.
                        QiNiuKey qiNiuKey = gson.fromJson(response.body().getData() + "", QiNiuKey.class);
                        // The upload manager is pinned to the single host returned by
                        // HttpUtils.uploadHost.
                        UploadManager up = new UploadManager(new Configuration.Builder()
                                .zone(new FixedZone(new String[]{HttpUtils.uploadHost()})).build());
                        // After a crop, selectList holds one file, so this starts a single upload
                        // whose completion triggers editAvatar.
                        for (int i = 0; i < selectList.size(); i++) {
                            uploadPic(up, selectList.get(i).getPath(), qiNiuKey.getMsg(), qiNiuKey.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Closes the progress dialog opened in editPersonage; each failure path in
                        // the save chain does the same.
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                t.getMessage());
                    }
                });

    }

    /**
     * 上传图片
     *
     * @param up
     * @param path
     * @param token
     * @param head
     */
    protected void uploadPic(UploadManager up, String path, String token, String head) {
        // The object key is the stored user ID, then "portrait/", then a random UUID. For ID "42"
        // the key is "42portrait/" followed by the UUID, so each upload gets a fresh key.
        up.put(path, SPUtils.get(this, "ID", "") + "portrait/"
                + UUID.randomUUID().toString(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // The avatar URL is the prefix from the token response joined to the uploaded
                    // key. editAvatar sends it and then submits the remaining fields.
                    avatarStr = head + key;
                    editAvatar(avatarStr);
                    Log.i("retrofit_log", head + key + ",\r\n " + info + ",\r\n " + res);
                } else {
                    stopProgressDialog();
                    ToastUtil.ToastMsgShort(ChangePersonageActivity.this, "上传失败");
                }

            }
        }, null);
    }

    /**
     * 查看个人信息
     */
    private void getUserInfoByToken() {
        // Sends the saved personal token; concatenating with "" turns the stored value into a
        // string.
        HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoByToken(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Each field is shown and also stored as the saved baseline. A missing
                        // value becomes an empty string, so the later equals calls in
                        // isEditPersonage compare strings rather than null.
                        UserInfo userInfo = gson.fromJson(response.body().getData() + "", UserInfo.class);
                        if (userInfo != null) {

                            if (!StringUtil.isEmpty(userInfo.getData().getNickname())) {
                                nickName.setText(userInfo.getData().getNickname());
                                nicknameStr = userInfo.getData().getNickname();
                            } else {
                                nickName.setText("");
                                nicknameStr = "";
                            }

                            if (!StringUtil.isEmpty(userInfo.getData().getSex())) {
                                if (userInfo.getData().getSex().equals("1")) {
                                    sex.setText("男");
                                } else {
                                    sex.setText("女");
                                }
                                sexStr = userInfo.getData().getSex();
                            } else {
                                sex.setText("");
                                sexStr = "";
                            }

                            if (!StringUtil.isEmpty(userInfo.getData().getAge())) {
                                age.setText(userInfo.getData().getAge());
                                ageStr = userInfo.getData().getAge();
                            } else {
                                age.setText("");
                                ageStr = "";
                            }

                            if (!StringUtil.isEmpty(userInfo.getData().getCity())) {
                                cityStr = userInfo.getData().getCity();
                            } else {
                                cityStr = "";
                            }
                            if (!StringUtil.isEmpty(userInfo.getData().getProvince())) {
                                province = userInfo.getData().getProvince();
                            } else {
                                province = "";
                            }
                            // The address is built the same way isEditPersonage builds its
                            // comparison string, so an untouched address always matches the
                            // baseline.
                            address.setText(province + " " + cityStr);

                            // The inviter is for display only; it is neither compared nor
                            // submitted.
                            if (!StringUtil.isEmpty(userInfo.getData().getParentName())) {
                                inviter.setText(userInfo.getData().getParentName());
                            } else {
                                inviter.setText("");
                            }

                            if (!StringUtil.isEmpty(userInfo.getData().getBrief())) {
                                briefIntroduction.setText(userInfo.getData().getBrief());
                                briefStr = userInfo.getData().getBrief();
                            } else {
                                briefIntroduction.setText("");
                                briefStr = "";
                            }

                            // Loads the current avatar URL from the profile into the round image
                            // view.
                            GlideLoadUtils.getInstance().glideLoadAvatar(ChangePersonageActivity.this, userInfo.getData().getAvatar(),
                                    avatarImg);

                            //修改名称监听，文字改变完成再刷新
                            nickName.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (!s.toString().equals("")) {
                                        isEditPersonage();
                                    }
                                }
                            });

                            //修改简介监听，文字改变完成再刷新
                            briefIntroduction.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (!s.toString().equals("")) {
                                        isEditPersonage();
                                    }
                                }
                            });

                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                t.getMessage());
                    }
                });
    }


    /**
     * 修改头像，成功后再提交其余资料
     *
     * @param avatar
     */
    private void editAvatar(String avatar) {
        // Saves the uploaded avatar URL first. The other profile fields are submitted only from
        // its success callback, so if the avatar call fails, none of the fields are saved.
        HttpUtils.getInstance().create(ApiService.class)
                .editAvatar(avatar, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // Sex is sent as "1" when the label is "男" and "2" for any other non-empty
                        // label; an empty label is sent as empty. This must stay the reverse of the
                        // mapping in getUserInfoByToken, where "1" shows "男" and any other code shows "女".
                        sexStr = sexCode();
                        // Refreshes the baseline from the form before sending, so the fields are
                        // submitted exactly as shown.
                        ageStr = age.getText().toString();
                        // Uses the same split as editPersonage: the text before the first space is
                        // the province, and the next piece is the city.
                        if (!StringUtil.isEmpty(address.getText().toString())) {
                            province = address.getText().toString().split(" ", -1)[0];
                            cityStr = address.getText().toString().split(" ", -1)[1];
                        } else {
                            province = "";
                            cityStr = "";
                        }
                        briefStr = briefIntroduction.getText().toString();
                        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
                        // Sending null for an unchanged nickname leaves it out of the request, so
                        // only a changed nickname is submitted. The success handler stores the
                        // field text in nicknameStr as the new saved value.
                        String nickname;
                        if (nickName.getText().toString().equals(nicknameStr)) {
                            nickname = null;
                        } else {
                            nickname = nickName.getText().toString();
                        }
                        apiService.editPersonage(nickname, sexStr, ageStr, cityStr,
                                briefStr, province, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                                .enqueue(new RequestCallBack<BaseRespone>() {
                                    @Override
                                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                                        // The profile call is the last request in the avatar
                                        // chain, so the dialog closes here.
                                        stopProgressDialog();

                                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                                "提交审核中");
                                        // Greys out and disables the save control. avatarStr is
                                        // cleared, and the nickname baseline moves to the text
                                        // just saved.
                                        tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                                        tvRight.setEnabled(false);
                                        tvRight.setFocusable(false);
                                        tvRight.setFocusableInTouchMode(false);

                                        avatarStr = "";
                                        nicknameStr = nickName.getText().toString();

                                    }

                                    @Override
                                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                                        stopProgressDialog();
                                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                                t.getMessage());
                                    }
                                });


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                t.getMessage());
                    }
                });
    }

    /**
     * 判断 个人信息是否修改
     */
    private void isEditPersonage() {
        // The form counts as unchanged only when every compared field equals its baseline and no
        // avatar is pending. For example, a saved nickname "Ann" with the field reading "Anna"
        // turns the control black and sets isOnClick.
        if (nickName.getText().toString().equals(nicknameStr)
                && sexStr.equals(sexCode())
                && ageStr.equals(age.getText().toString())
                && (province + " " + cityStr).equals(address.getText().toString())
                && briefStr.equals(briefIntroduction.getText().toString())
                && selectList != null
                && selectList.size() <= 0) {
            tvRight.setTextColor(getResources().getColor(R.color.text_hint));
            isOnClick = false;
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.black2));
            isOnClick = true;

        }
    }


    /**
     * Maps the shown label to the server code: an empty label gives "", "男" gives "1", and any
     * other label gives "2".
     */
    private String sexCode() {
        String label = sex.getText().toString();
        return label.isEmpty() ? "" : (label.equals("男") ? "1" : "2");
    }

    /**
     * 修改资料
     */
    private void editPersonage() {
        // The dialog stays up until the last request in either branch finishes or fails.
        startProgressDialog("");
        //获取七牛云图片地址
        if (null != selectList && selectList.size() > 0) {
            getQiNiuKey();
        } else {
            sexStr = sexCode();
            ageStr = age.getText().toString();
            // Splitting "A B" on the space gives province "A" and city "B". The limit -1 keeps
            // trailing empty strings, so "A " gives city "".
            if (!StringUtil.isEmpty(address.getText().toString())) {
                province = address.getText().toString().split(" ", -1)[0];
                cityStr = address.getText().toString().split(" ", -1)[1];
            } else {
                province = "";
                cityStr = "";
            }
            briefStr = briefIntroduction.getText().toString();
            ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
            // An unchanged nickname is sent as null so it is left out of the submission. The
            // success callback then stores the field text in nicknameStr.
            String nickname;
            if (nickName.getText().toString().equals(nicknameStr)) {
                nickname = null;
            } else {
                nickname = nickName.getText().toString();
            }
            apiService.editPersonage(nickname, sexStr, ageStr, cityStr,
                    briefStr, province, SPUtils.get(ChangePersonageActivity.this, "PERSONAL_TOKEN", "") + "")
                    .enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            // Without an avatar this is the only request, so its result closes the
                            // dialog.
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                    "提交审核中");
                            tvRight.setTextColor(getResources().getColor(R.color.text_hint));
                            tvRight.setEnabled(false);
                            tvRight.setFocusable(false);
                            tvRight.setFocusableInTouchMode(false);
                            // Moves the nickname baseline to the saved text, so that an unchanged
                            // nickname is sent as null next time.
                            nicknameStr = nickName.getText().toString();

                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                            stopProgressDialog();
                            ToastUtil.ToastMsgShort(ChangePersonageActivity.this,
                                    t.getMessage());
                        }
                    });
        }

    }


    /**
     * 检查是否已经给了权限
     *
     * @return
     */
    private boolean checkPermission() {
        // Returns true only when both the camera and the storage permissions are granted; either
        // one missing gives false.
        boolean flag1 = false, flag2 = false;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            flag1 = true;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            flag2 = true;
        }
        return flag1 && flag2;

    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Calls the two-argument Activity.requestPermissions, which needs API 23. It is reached
        // only from the Android 6.0 branch in onClick.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // flag ends true only when the array is non-empty and every entry is granted. An empty
            // array, or any denial, leaves it false.
            boolean flag = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
                flag = true;
            }
            if (flag) {
                // Once both permissions are granted, reopens the same camera-or-album dialog that
                // onClick would have shown.
                DialogUtil.photo(this, new MyCallbackListener() {
                    @Override
                    public void photograph() {

                        openCamera();
                    }

                    @Override
                    public void album() {
                        selectFromAlbum();
                    }
                });
            } else {
                Toast.makeText(mContext, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        isClickCamera = true;
        FileStorage storage = new FileStorage();
        File file = storage.createIconFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(
                    ChangePersonageActivity.this, "com.bellelia.yimei.FileProvider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    /**
     * 从相册中选择
     */
    private void selectFromAlbum() {
        // The gallery result comes back under REQUEST_PICK_IMAGE and is resolved in
        // onActivityResult.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    /**
     * 裁剪照片
     */
    private void cropPhoto() {
        // Creates a fresh crop file on each call; its file URI becomes outputUri.
        FileStorage fileCrop = new FileStorage();
        outputUri = Uri.fromFile(fileCrop.createCropFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the crop activity read a FileProvider content URI when the source is a camera
            // photo on API 24 and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Crops whatever imageUri currently points to, whether it came from the camera or the
        // gallery.
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio gives a square image. return-data set to false makes the crop
        // activity write to outputUri instead of returning a bitmap in the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    /**
     * 安卓版本大于4.4时用新方案(简化版的)
     *
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        // Resets the state left by any earlier capture. imageUri becomes the picked URI, which
        // cropPhoto reads.
        isClickCamera = false;
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // Media document IDs look like "image:123". The part after the colon, "123", is
                // queried as "_id=123".
                String id = docId.split(":")[1]; // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())) {
                // Download document IDs are numeric and are appended to the public downloads URI
                // before querying.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = imageUri.getPath();
        }

        // Cropping always follows, reading from imageUri rather than from imagePath.
        cropPhoto();
    }

    /**
     * 4.4以下的版本
     *
     * @param data
     */
    private void handleImageBeforeKitKat(Intent data) {
        isClickCamera = false;
        imageUri = data.getData();
        // Before API 19 the picked URI is a plain content URI, so it is queried directly.
        imagePath = getImagePath(imageUri, null);
        cropPhoto();
    }

    /**
     * 通过Uri和selection来获取真实的图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Reads the DATA column of the first row. Returns null when the query gives no cursor or
        // no rows; the cursor is closed in either case.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


}
