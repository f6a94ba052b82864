package com.bellelia.yimei.view.pickerview;

import android.view.View;

/** Callbacks of the wheel pickers opened by DialogUtil.alertBottomWheelOption and alertCity. */
public class Util {

    /** The chosen row of a one-column picker; view is the picker. */
    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    /** The chosen province and city rows (indexes into DialogUtil.options1Items/options2Items); district is always 0. */
    public interface OnCityViewClick {
        void onClick(View view, int province, int city, int district);
    }
}
