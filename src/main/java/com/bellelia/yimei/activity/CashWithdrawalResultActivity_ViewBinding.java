/*
 * Assigns CashWithdrawalResultActivity's three view fields and routes confirm clicks to the
 * activity's onClick, undoing both on unbind.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class CashWithdrawalResultActivity_ViewBinding implements Unbinder {
  private CashWithdrawalResultActivity target;

  /**
   * Keeps the confirm view so unbind can remove the listener placed on it.
   */
  private View view2131296796;

  @UiThread
  public CashWithdrawalResultActivity_ViewBinding(CashWithdrawalResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalResultActivity_ViewBinding(final CashWithdrawalResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    // The lookup and the cast are split so the same view can be stored for unbind and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    view2131296796 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its reset runs on the
    // main thread, then forwards each accepted click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CashWithdrawalResultActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.priceTv = null;
    target.okTv = null;

    // Removing the listener drops the anonymous listener's hold on the activity it captured.
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}
