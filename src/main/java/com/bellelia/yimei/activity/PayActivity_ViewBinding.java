/*
 * Connects PayActivity's view fields to the views of its layout and sends clicks on the balance,
 * WeChat, Alipay and pay views to PayActivity.onClick. The constructor looks up each view by id,
 * assigns it to the matching field and keeps the four clickable views so unbind can detach their
 * listeners. unbind reverses this by nulling the fields and listeners, and it can succeed only
 * once.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View yueLLView;
  private View weixinLLView;
  private View alipayLLView;
  private View payView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches the whole window through its decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.yuePriceTv = Utils.findRequiredViewAsType(source, R.id.yue_price_tv, "field 'yuePriceTv'", TextView.class);
    // yue_ll is both a field and a click target, so it is looked up once and then cast for the
    // field; the other three click views are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.yue_ll, "field 'yueLL' and method 'onClick'");
    target.yueLL = Utils.castView(view, R.id.yue_ll, "field 'yueLL'", LinearLayout.class);
    yueLLView = view;
    // The debouncing listener filters rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.yueImg = Utils.findRequiredViewAsType(source, R.id.yue_img, "field 'yueImg'", ImageView.class);
    target.weixinImg = Utils.findRequiredViewAsType(source, R.id.weixin_img, "field 'weixinImg'", ImageView.class);
    target.alipayImg = Utils.findRequiredViewAsType(source, R.id.alipay_img, "field 'alipayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixin_ll, "method 'onClick'");
    weixinLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_ll, "method 'onClick'");
    alipayLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    payView = view;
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
    PayActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.priceTv = null;
    target.titleTv = null;
    target.yuePriceTv = null;
    target.yueLL = null;
    target.yueImg = null;
    target.weixinImg = null;
    target.alipayImg = null;

    // Removing the listeners drops the views' references to the activity through these callbacks.
    yueLLView.setOnClickListener(null);
    yueLLView = null;
    weixinLLView.setOnClickListener(null);
    weixinLLView = null;
    alipayLLView.setOnClickListener(null);
    alipayLLView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
