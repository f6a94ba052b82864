/*
 * Connects BindingPhoneActivity's fields to views found by ID in the given root view, and sends
 * clicks on the code, bind and close views to the activity's onClick. Each click goes through
 * DebouncingOnClickListener before reaching onClick. unbind() undoes all of this and may be called
 * only once.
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

public class BindingPhoneActivity_ViewBinding implements Unbinder {
  private BindingPhoneActivity target;

  private View tvGetCodeView;
  private View bindingTvView;
  private View ivDeleteView;

  @UiThread
  public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
    // With no root given, the activity's window decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails straight away if the ID is missing from the layout, with this text
    // describing which field or method needed it.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.psd_et, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.binding_tv, "field 'bindingTv' and method 'onClick'");
    target.bindingTv = Utils.castView(view, R.id.binding_tv, "field 'bindingTv'", TextView.class);
    bindingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close view has no field; it is kept only so that unbind() can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingPhoneActivity target = this.target;
    // A second unbind() throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.bindingTv = null;

    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    bindingTvView.setOnClickListener(null);
    bindingTvView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
