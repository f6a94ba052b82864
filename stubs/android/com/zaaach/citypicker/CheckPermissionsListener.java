// Stand-in for CityPicker's runtime-permission callback (com.zaaach.citypicker.CheckPermissionsListener).
package com.zaaach.citypicker;

import java.util.List;

public interface CheckPermissionsListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
