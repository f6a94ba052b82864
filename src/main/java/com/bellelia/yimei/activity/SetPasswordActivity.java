/*
 * Takes a password entered twice and, depending on the data extra, either registers a new account
 * or sets the password of an existing one, then logs in automatically. Both server paths converge
 * on login, which saves the returned token, finishes the login and phone-binding screens when
 * their static references are set, and calls getIMToken. getIMToken reads that saved token to
 * fetch an instant-messaging token, stores it and connects RongIMClient. This screen closes once
 * the connection succeeds or fails. Values from the launching intent are held in fields and reused
 * by every request.
 */
package com.bellelia.yimei.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.ImToken;
import com.bellelia.yimei.fragment.MsgFragment;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.MD5Utils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SetPasswordActivity extends BaseActivity {
    String username="";
    String vcode="";
    String deviceId="";
    /**
     * Copied from the intent; a value of 3, 4 or 5 also makes loadContentView read uid. It is sent
     * to register and reused as login's clientId argument.
     */
    String type="";
    String uid="";
    /**
     * Mode from the intent, never null after loadContentView: 3 hides the code field, and 3 or 6
     * make submit call setPassword instead of register.
     */
    String data="";
    EditText pwdEt;
    EditText pwdEt2;
    EditText codeEt;
    TextView toLogin;
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        username=getIntent().getStringExtra("username");
        vcode=getIntent().getStringExtra("vcode");
        deviceId=getIntent().getStringExtra("deviceId");
        type=getIntent().getStringExtra("type");
        // Type is null-checked first, so a missing type leaves uid as the empty string.
        if (type!=null&&(type.equals("3")||type.equals("4")||type.equals("5"))){
            uid=getIntent().getStringExtra("uid");
        }
        // Defaulting to the empty string lets the later equals calls on data run without a null
        // check.
        if (getIntent().getStringExtra("data")!=null){
            data=getIntent().getStringExtra("data");
        }else {
            data="";
        }
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initView() {
        pwdEt=findViewById(R.id.pwd_et);
        pwdEt2=findViewById(R.id.pwd_et2);
        codeEt=findViewById(R.id.code_et);
        toLogin=findViewById(R.id.toLogin);
        // Only data 3 hides the code field; mode 6 keeps it visible even though setPassword does
        // not send its value.
        if (data.equals("3")){
            codeEt.setVisibility(View.GONE);
        }else {
            codeEt.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.toLogin).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
        findViewById(R.id.forget_password_tv).setOnClickListener(this);
        // Both password fields re-evaluate the button background after every edit.
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showButtonBg();
            }
        });
        pwdEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showButtonBg();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_tv:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.register_tv:
                startActivity(RegisterActivity.class);
                break;
            case R.id.iv_delete:
                finish();
                break;
            case R.id.toLogin:
                // Proceeds only when ActivityUtils.isFastClick2 returns true.
                if (ActivityUtils.isFastClick2()){
                    // The checks run in order and stop at the first failure: first field empty,
                    // second field empty, then mismatch; the code field is not checked here.
                    if (StringUtil.isEmpty(pwdEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入密码");
                    }else if (StringUtil.isEmpty(pwdEt2.getText().toString())){
                        ToastUtil.ToastMsgShort(this, "请确认密码");
                    }else{
                        if (!pwdEt2.getText().toString().equals(pwdEt.getText().toString())){
                            ToastUtil.ToastMsgShort(this,"两次密码输入的不一致");
                        }else {
                            // Only the MD5Utils hash is sent to the server and later to login; the
                            // plain text is not passed on.
                            String password=MD5Utils.MD5Encode(pwdEt.getText().toString(),"utf-8");
                            // For example, data 6 or 3 sets the password for username, while any
                            // other value, including the empty default, registers a new account.
                            if (!data.equals("6")&&!data.equals("3")){
                                // The code field's text goes into register's parameter named
                                // phone, which the request sends as its second argument.
                                register(username,codeEt.getText().toString(),password,type,vcode);
                            }else {
                                setPassword(password,username);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void login(String deviceId,String phone, String platformCode, String pwd, String clientId, String uid, String vcode) {
        HttpUtils.getInstance().create(ApiService.class).login(deviceId,phone, platformCode, pwd, clientId, uid, vcode).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                String token=null;
                try {
                    // The token is the msg field of the JSON in the response data; if parsing
                    // fails the token stays null, null is still stored, and the IM step still
                    // runs.
                    JSONObject jsonObject = new JSONObject(""+response.body().getData());
                    token=jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SPUtils.put(SetPasswordActivity.this,"PERSONAL_TOKEN",token);
                // Called after the put above, because getIMToken reads PERSONAL_TOKEN back from
                // preferences.
                getIMToken();
                // Closes the earlier login-flow screens through their static references, but only
                // when those references are set.
                if (BindingPhoneActivity.activity!=null){
                    BindingPhoneActivity.activity.finish();
                }
                if (LoginActivity.activity!=null){
                    LoginActivity.activity.finish();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(SetPasswordActivity.this,e.getMessage());
            }
        });
    }

    private void getIMToken() {
        HttpUtils.getInstance().create(ApiService.class).getIMToken(""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ImToken imToken = new Gson().fromJson(""+response.body().getData(), ImToken.class);
                // The IM token is saved first and then read back from preferences for the connect
                // call.
                SPUtils.put(SetPasswordActivity.this,"IMTOKEN",imToken.getMsg());
                RongIMClient.connect(""+ SPUtils.get(SetPasswordActivity.this,"IMTOKEN",""), new RongIMClient.ConnectCallback() {
                    // An incorrect token neither logs nor finishes, so the screen stays open.
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String userId) {
                        Log.i("RongLog","连接融云成功"+userId);
                        // Sets a static flag on MsgFragment before closing; the fragment decides
                        // what the flag does.
                        MsgFragment.isAddView =true;
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("RongLog","连接失败");
                        // A connection error still closes the screen, since login and the token
                        // save have already succeeded.
                        finish();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(SetPasswordActivity.this,e.getMessage());
            }
        });
    }

    private void register(String username,String phone, String password, String type, String vcode) {
        // uid is the field, which stays empty unless type was 3, 4 or 5.
        HttpUtils.getInstance().create(ApiService.class).register(username,phone, password, type, vcode,uid).enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The username field is named explicitly because the parameter of that name
                // shadows it; type becomes login's clientId and the hashed password its pwd.
                login(deviceId,SetPasswordActivity.this.username,"android",password,type,uid,vcode);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(SetPasswordActivity.this,e.getMessage());
            }
        });
    }
    private void setPassword(String password , String phone){
        HttpUtils.getInstance().create(ApiService.class).setPassword(password,phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Reads type and vcode from the fields, so this path logs in with the same intent
                // values as the register path.
                login(deviceId,SetPasswordActivity.this.username,"android",password, SetPasswordActivity.this.type,uid, SetPasswordActivity.this.vcode);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(SetPasswordActivity.this,e.getMessage());
            }
        });
    }

    void showButtonBg(){
        // Changes only the background: grey while either field is empty, the theme colour once
        // both have text; taps are still validated in onClick.
        if (pwdEt.getText().toString().equals("")||pwdEt2.getText().toString().equals("")){
            toLogin.setBackgroundResource(R.drawable.shape_hui_bg_25);
        }else {
            toLogin.setBackgroundResource(R.drawable.shape_theme_bg_25);
        }
    }
}
