/*
 * Binds the no_data_ll view of a MySelCardActivity into its noDatall field, and clears that field
 * again on unbind.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class MySelCardActivity_ViewBinding implements Unbinder {
    private MySelCardActivity target;

    public MySelCardActivity_ViewBinding(MySelCardActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MySelCardActivity_ViewBinding(MySelCardActivity target, View source) {
        this.target = target;

        // Required lookup: it fails at bind time if no_data_ll is absent from the layout or is not
        // a LinearLayout.
        target.noDatall = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDatall'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        MySelCardActivity target = this.target;
        // unbind works once. Clearing target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.noDatall = null;

    }
}
