/*
 * Binds the views of MyDiscountListActivity for ButterKnife. The constructor assigns noDataTv,
 * duihuanTv and conversionCodeEt from the layout and sends clicks on duihuan_tv to the activity's
 * onClick. unbind clears those fields and removes the click listener, and duihuanTvView keeps the
 * clicked view between the two steps.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class MyDiscountListActivity_ViewBinding implements Unbinder {
  private MyDiscountListActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View duihuanTvView;

  @UiThread
  public MyDiscountListActivity_ViewBinding(MyDiscountListActivity activity) {
    // Without a source view, the lookup runs in the window's decor view, which must already hold
    // the inflated layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyDiscountListActivity_ViewBinding(final MyDiscountListActivity target, View source) {
    this.target = target;

    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    View view;
    // The view is looked up once as a plain View and then cast, so the same object is both the
    // field and the click source.
    view = Utils.findRequiredView(source, R.id.duihuan_tv, "field 'duihuanTv' and method 'onClick'");
    target.duihuanTv = Utils.castView(view, R.id.duihuan_tv, "field 'duihuanTv'", TextView.class);
    duihuanTvView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before a pending one is handled,
    // and passes the rest to onClick, whose duihuan_tv case redeems the code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.conversionCodeEt = Utils.findRequiredViewAsType(source, R.id.conversionCode_et, "field 'conversionCodeEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiscountListActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataTv = null;
    target.duihuanTv = null;
    target.conversionCodeEt = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    duihuanTvView.setOnClickListener(null);
    duihuanTvView = null;
  }
}
