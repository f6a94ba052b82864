/*
 * Shows an about screen with the launcher icon drawn with rounded corners, the installed version
 * name read from the package manager, and a row that leads to a phone call. On Android 6.0 and
 * later, tapping that row first requests CALL_PHONE, and the call dialog opens only from
 * onRequestPermissionsResult once the permission is granted. Older systems open the dialog at
 * once. Confirming the dialog starts an ACTION_CALL intent to a fixed number.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.listener.MyOnClickListener;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;

/**
 * 关于我们
 *
 */

public class AboutActivity extends BaseActivity {

    ImageView img;
    TextView versionTv;

    /**
     * Tags the CALL_PHONE request so onRequestPermissionsResult can tell its answer apart from
     * other permission results.
     */
    private static final int PERMISSION_REQUEST_CODE = 1101;//权限申请自定义码

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_about);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // The row's clicks reach onClick below through this activity's listener.
        findViewById(R.id.kefu_ll).setOnClickListener(this);

        // If the package lookup fails, getVersionName returns an empty string and the label shows
        // only the prefix.
        versionTv.setText("Version" + "  " + getVersionName());

    }

    @Override
    protected void initView() {
        GlideLoadUtils.getInstance().glideLoadRoundedCorners(this, R.mipmap.ic_launcher, null, img);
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
            case R.id.kefu_ll:
                // Below API 23, permissions are granted at install, so the dialog can be shown
                // directly. On API 23 and later nothing is shown here, and the flow resumes in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                } else {
                    DialogUtil.callPhone(AboutActivity.this, "呼叫客户经理" + "\n" + "010-55550100", new MyOnClickListener() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "010-55550100");
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 描述：获取版本名称
     */
    private String getVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
         /*
              PackageInfo类的由来：平台在解析AndroidManifest.xml时会生成这个类，
              通过这个类就能获取到AndroidManifest.xml中的信息， 并且通过这个类也能获取到系统管理的一些信息。
              如果要获取和应用有关的信息就能通过这个类获取
         */
        PackageInfo packInfo = null;
        // On NameNotFoundException, packInfo stays null and the method returns an empty string.
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "";
        if (packInfo != null) {
            version += packInfo.versionName;
        }
        return version;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults means the request was interrupted. Both that case and a denial
            // fall through silently, so the row does nothing until it is tapped again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogUtil.callPhone(AboutActivity.this, "呼叫客户经理" + "\n" + "010-55550100", new MyOnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "010-55550100");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
