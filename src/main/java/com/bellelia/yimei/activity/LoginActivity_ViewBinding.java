/*
 * Binds LoginActivity's views and clicks. The two-argument constructor looks up six views in
 * source, assigns ivdelete and ivBack, and sends clicks on all six to target.onClick. The
 * one-argument constructor uses the window's decor view as source. unbind undoes this by clearing
 * the fields and listeners, and it may succeed only once.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these fields keeps a bound view so that unbind can remove its click listener later.
   */
  private View view2131296629;

  private View view2131296624;

  private View view2131297451;

  private View view2131297438;

  private View view2131297229;

  private View view2131296885;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so it only finds the views after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, and the description names which field or
    // method needed it.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivdelete' and method 'onClick'");
    target.ivdelete = Utils.castView(view, R.id.iv_delete, "field 'ivdelete'", ImageView.class);
    view2131296629 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The agreement text and the three social images get a click listener but no field on the
    // target.
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_img, "method 'onClick'");
    view2131297438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina_img, "method 'onClick'");
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_img, "method 'onClick'");
    view2131296885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivdelete = null;
    target.ivBack = null;

    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
  }
}
