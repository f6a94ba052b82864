/*
 * Binds MyCardActivity's empty-state layout into its noDatall field, using the window's decor view
 * when no source view is given. unbind clears that field and throws if it is called twice.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class MyCardActivity_ViewBinding implements Unbinder {
  private MyCardActivity target;

  public MyCardActivity_ViewBinding(MyCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
    this.target = target;

    target.noDatall = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDatall'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyCardActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDatall = null;
  }
}
