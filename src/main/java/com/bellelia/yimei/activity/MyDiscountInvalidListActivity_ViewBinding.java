/*
 * Binds the no_data_tv view of MyDiscountInvalidListActivity for ButterKnife. The constructor
 * looks the view up and assigns noDataTv, and unbind clears the field again.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class MyDiscountInvalidListActivity_ViewBinding implements Unbinder {
  private MyDiscountInvalidListActivity target;

  @UiThread
  public MyDiscountInvalidListActivity_ViewBinding(MyDiscountInvalidListActivity target) {
    // Without a source view, the search runs in the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiscountInvalidListActivity_ViewBinding(MyDiscountInvalidListActivity target,
                                                   View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null if the id is missing or the view has
    // another type.
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiscountInvalidListActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataTv = null;
  }
}
