/*
 * Lets the user pick a province, either from a grid of names supplied by BaseParams or from the
 * province of their current location, and returns it to the caller under KEY_PICKED_CITY. initData
 * asks for location permission; once it is granted, a location lookup starts and its result labels
 * locationTv, while a failed lookup or a denial shows the retry text instead. Tapping that label
 * retries when it shows the retry text and otherwise returns its text. Permission requests go
 * through requestPermissions, which stores the listener that onRequestPermissionsResult later
 * notifies.
 */
package com.bellelia.yimei.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.utils.ActivityUtils;
import com.zaaach.citypicker.CheckPermissionsListener;
import com.zaaach.citypicker.adapter.HotCityGridAdapter;
import com.zaaach.citypicker.utils.AndroidLocationManager;
import com.zaaach.citypicker.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener, CheckPermissionsListener {
    /**
     * 返回选中城市时使用的 Intent 键，值为 string 类型。
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    /**
     * Matched in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private static final int REQUEST_CODE = 2333;
    /**
     * Set by requestPermissions and called back from onRequestPermissionsResult.
     */
    private CheckPermissionsListener mListener;
    protected final String[] neededPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, //可以通过 WiFi 或移动基站的方式获取用户错略的经纬度信息
    };

    TextView locationTv;
    AndroidLocationManager mInstance;

    /**
     * Comes from the "city" Intent extra, or "全国" when absent, and is passed to the grid adapter.
     */
    String city = "";
    List<String> hotCitys = new ArrayList<>();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_province);
        initTitlebar("选择地址", R.mipmap.nav_btn_back, 0, "" );
        ButterKnife.bind(this);
        setTopBgColor(R.color.white);
        if (getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        } else {
            city = "全国";
        }
        hotCitys = BaseParams.getProvinceList();
    }

    @Override
    protected void initData() {
        // Below API 23, permissions are granted at install, so location starts at once without a
        // runtime request.
        if (Build.VERSION.SDK_INT < 23) {
            onGranted();
        } else {
            requestPermissions(this, neededPermissions, this);
        }
    }

    @Override
    protected void initView() {
        locationTv = (TextView) findViewById(R.id.location_tv);
        locationTv.setOnClickListener(this);

        WrapHeightGridView gridViewHotCity = (WrapHeightGridView) findViewById(R.id.gridview_hot_city);
        final HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(mContext, hotCitys, city);
        gridViewHotCity.setAdapter(hotCityGridAdapter);
        gridViewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The picked item is returned only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    backWithData(hotCityGridAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * Hands the pick back with RESULT_OK under KEY_PICKED_CITY and closes the screen.
     */
    private void backWithData(String city) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.location_tv:
                // The label's own text decides the action: the retry text asks for permission
                // again, and anything else is returned as the pick.
                if (locationTv.getText().toString().equals("重新定位")) {
                    requestPermissions(this, neededPermissions, this);
                } else {
                    backWithData(locationTv.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onGranted() {
        mInstance = AndroidLocationManager.getInstance(this);
        mInstance.setOnLocationListener(new AndroidLocationManager.OnLocationListener() {
            @Override
            public void onResult(boolean success, AndroidLocationManager.LocationResultEntry entry) {
                if (entry != null) {
                    // The entry's address is reduced to a province name by BaseParams.getProvince;
                    // a null entry shows the retry text.
                    locationTv.setText(BaseParams.getProvince(entry.getAddress()));
                } else {
                    locationTv.setText("重新定位");
                }
            }
        });
        mInstance.startLocation();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        Toast.makeText(this, "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
        locationTv.setText("重新定位");
    }

    /**
     * Request the permissions at run time.
     *
     * @param clazz       The activity whose permissions are checked.
     * @param permissions Permissions required.
     * @param listener    Notified when the permissions are granted or denied.
     */
    public void requestPermissions(Activity clazz, String[] permissions, CheckPermissionsListener listener) {
        if (clazz == null) return;
        mListener = listener;
        List<String> deniedPermissions = findDeniedPermissions(clazz, permissions);
        // If even one permission is missing, the whole list is requested again, not only the
        // denied ones; when all are held, onGranted runs at once before this method returns.
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            mListener.onGranted();
        }
    }

    /**
     * Returns the permissions not yet granted to the activity, and an empty list when all are
     * held.
     */
    private List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (ActivityCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            // Any permission not granted counts as denied. An empty result, which Android reports
            // when the request is cancelled, is treated as denied.
            for (int i = 0, len = grantResults.length; i < len; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.size() > 0 || grantResults.length == 0) {
                mListener.onDenied(deniedPermissions);
            } else {
                mListener.onGranted();
            }
        }
    }

    protected void setStatusBar(int color) {
        // setStatusBarColor exists only from API 21, so older versions keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
