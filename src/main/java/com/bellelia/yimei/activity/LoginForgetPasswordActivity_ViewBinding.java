/*
 * Binds the forgot-password activity's views. The constructor looks up each required view in the
 * source tree, stores it in the matching activity field, and sends clicks on three of the views to
 * the activity's onClick through debouncing listeners. unbind reverses this. The one-argument
 * constructor searches the window's decor view, so it only finds views after the activity's
 * content view has been set.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class LoginForgetPasswordActivity_ViewBinding implements Unbinder {
  private LoginForgetPasswordActivity target;

  /**
   * Keeps the tv_get_code view so unbind can detach its click listener after the activity's own
   * field has been cleared.
   */
  private View view2131297344;

  private View view2131296438;

  private View view2131296629;

  public LoginForgetPasswordActivity_ViewBinding(LoginForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginForgetPasswordActivity_ViewBinding(final LoginForgetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view2131297344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", EditText.class);
    // The same view variable is reused for each clickable view, and each one is copied into its
    // own field before the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.change_password_tv, "field 'changePasswordTv' and method 'onClick'");
    target.changePasswordTv = Utils.castView(view, R.id.change_password_tv, "field 'changePasswordTv'", TextView.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_delete is looked up only to attach the click handler, so no activity field is assigned
    // for it.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginForgetPasswordActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPwd = null;
    target.changePasswordTv = null;

    // Each listener's anonymous class captures target, so detaching the listeners removes the
    // views' references to the activity.
    view2131297344.setOnClickListener(null);
    view2131297344 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
