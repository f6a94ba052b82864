/*
 * Base for the app's screens. onCreate registers the activity through ActivityUtils.push, removes
 * the title bar, and makes the status bar transparent on API 21 and later. It then calls the
 * subclass hooks loadContentView, initView and initData, in that order. The shared title bar
 * registers this activity as its click listener, so subclasses handle those clicks in onClick. The
 * class also offers Intent helpers for starting screens and reading extras, plus one lazily
 * created progress dialog. The static mContext and gson are shared by every instance.
 */
package com.bellelia.yimei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Static and never assigned in this class, so it holds whatever other code last stored there.
     * setTopBgColor and setTopBgDrawable read resources through it and need it set first.
     */
    public static Context mContext;
    protected TextView titleTxv;
    protected LinearLayout topBarLL;
    protected ImageView imgLeft, imgRight;
    protected TextView tvRight,lTv;
    /**
     * One converter shared by all screens. serializeNulls writes null fields as explicit JSON
     * nulls instead of omitting them. Dates use the pattern shown, with millisecond precision and
     * no time zone.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").serializeNulls().create();

    /**
     * Created by the first startProgressDialog and reset to null by stopProgressDialog, so at most
     * one dialog is held at a time.
     */
    CustomProgressDialog progressDialog = null;

    /**
     * Removes the fragments of these types that the system restored after a recreation. They come
     * back without what their constructors were given, so the pager is to use the screen's new ones.
     */
    protected void dropRestored(Class<?>... types) {
        // A fragment is removed when it is an instance of at least one of the given types.
        // commitNow applies each removal before this method returns. Called with no types, it
        // removes nothing.
        for (Fragment f : getSupportFragmentManager().getFragments())
            for (Class<?> type : types)
                if (type.isInstance(f))
                    getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.push(this);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor flags and setStatusBarColor are applied only from API 21; older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar, keeps the insets stable, and asks for
            // dark status bar icons so they show against a light background.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //初始化
        loadContentView();
        // requestWindowFeature has already run, as it must before any content is set.
        // loadContentView must set the layout before initView looks views up, and initData runs
        // last so it can fill views that are already bound.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化布局
     */
    protected abstract void loadContentView();

    //通用的页面titlebar
    protected void initTitlebar(String titleStr,
                                int leftImgSR,
                                int rightImgSR,
                                String rightTxt) {
        titleTxv = (TextView) findViewById(R.id.tv_title);
        titleTxv.setText(titleStr);
        lTv = (TextView) findViewById(R.id.l_tv);
        topBarLL = (LinearLayout) findViewById(R.id.topbar_ll);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(rightTxt);

        // A positive resource id shows the left icon. 0 hides it and shows the text lTv instead,
        // which then takes the click. Either way, clicks go to this activity's onClick.
        if (leftImgSR > 0) {
            imgLeft.setImageResource(leftImgSR);
            imgLeft.setOnClickListener(this);
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            imgLeft.setVisibility(View.GONE);
            lTv.setVisibility(View.VISIBLE);
            lTv.setOnClickListener(this);
        }
        if (rightImgSR > 0) {
            imgRight.setImageResource(rightImgSR);
            imgRight.setOnClickListener(this);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }
        // The right text is always set, but it gets a click listener only when
        // StringUtil.isEmptyJson reports it non-empty.
        if (!StringUtil.isEmptyJson(rightTxt)) {
            tvRight.setOnClickListener(this);
        }

    }

    protected void setTopBgColor(int colorId) {
        // Reads the colour through the static mContext rather than this activity, so mContext must
        // be non-null here.
        topBarLL.setBackgroundColor(BaseActivity.mContext.getResources().getColor(colorId));
    }

    protected void setTopBgDrawable(int drawId) {
        topBarLL.setBackgroundDrawable(BaseActivity.mContext.getResources().getDrawable(drawId));
    }
    /**
     * 跳转到某个页面
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // Extras are attached only when a bundle is given; startActivity(cls) passes null.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(String action) {
        startActivity(action, null);

    }

    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        // Builds an implicit intent from the action alone, leaving the system to resolve which
        // component handles it.
        intent.setAction(action);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected String getExtraByBundle(String key) {
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // getSerializable returns null for a missing key, and String.valueOf turns that
                // into the text "null". An absent key thus yields "null", while a null key or
                // missing extras yield "".
                return String.valueOf(bundle.getSerializable(key));
            }
        }
        return "";
    }

    protected Object getExtraObjectByBundle(String key) {
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                return bundle.getSerializable(key);
            }
        }
        return null;
    }

    protected void startProgressDialog(String msg){
        // The message is applied only when the dialog is created. Calling again before
        // stopProgressDialog reuses that dialog and ignores the new msg.
        if(progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            if(msg != null){
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }

    protected void stopProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Dropping the reference makes the next startProgressDialog build a new dialog that
            // takes its own message.
            progressDialog = null ;
        }
    }
}
