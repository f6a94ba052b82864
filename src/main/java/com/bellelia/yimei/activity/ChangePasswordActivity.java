/*
 * Changes the user's password. The confirm button checks that all three boxes are filled and that
 * both new entries match, then upPassword sends the new and old passwords through
 * MD5Utils.MD5Encode along with the stored token. The screen closes only after a successful call.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;

    @BindView(R.id.et_new_password2)
    EditText etNewPassword2;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_password);
        initTitlebar("修改密码", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.ok_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_tv:
                // The tap is ignored when ActivityUtils.isFastClick2 returns false.
                if (ActivityUtils.isFastClick2()) {
                    // Each check returns on the first problem, so only one prompt is shown. The
                    // match check runs only after all three boxes are filled. For example, the new
                    // entries "abc" and "abd" pass the empty checks, fail the match, and no
                    // request is sent.
                    if (StringUtil.isEmpty(etPassword.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入旧密码");
                        return;
                    } else if (StringUtil.isEmpty(etNewPassword.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入新密码");
                        return;
                    } else if (StringUtil.isEmpty(etNewPassword2.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请再输入新密码");
                        return;
                    }
                    if (!etNewPassword.getText().toString().equals(etNewPassword2.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "两次密码输入不一致");
                        return;
                    }
                    // The order of the arguments is new then old, which is the reverse of the
                    // order of the boxes on screen.
                    upPassword(etNewPassword.getText().toString(), etPassword.getText().toString());
                }

                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Both strings are hashed with MD5Utils.MD5Encode using "utf-8" before they are sent. The
     * token is read from SPUtils with "" as the default.
     */
    void upPassword(String newpwd, String oldpwd) {
        HttpUtils.getInstance().create(ApiService.class).editPwd(MD5Utils.MD5Encode(newpwd,"utf-8"), MD5Utils.MD5Encode(oldpwd,"utf-8"), SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "修改成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }


}
