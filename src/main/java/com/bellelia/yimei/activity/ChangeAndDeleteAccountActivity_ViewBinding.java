/*
 * Connects ChangeAndDeleteAccountActivity's annotated fields to views in its layout and routes
 * taps on the confirm and delete buttons to its onClick. The one-argument constructor uses the
 * window's decor view as the root for the lookups. A missing view or a view of the wrong type
 * fails inside the Utils lookup calls. unbind reverses all of this.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class ChangeAndDeleteAccountActivity_ViewBinding implements Unbinder {
  private ChangeAndDeleteAccountActivity target;

  /**
   * The two click targets are kept so that unbind can remove their listeners.
   */
  private View okTvView;

  private View deleteTvView;

  public ChangeAndDeleteAccountActivity_ViewBinding(ChangeAndDeleteAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAndDeleteAccountActivity_ViewBinding(final ChangeAndDeleteAccountActivity target,
      View source) {
    this.target = target;

    target.bankLL = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLL'", LinearLayout.class);
    target.alipayLL = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLL'", LinearLayout.class);
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.cardCode, "field 'cardCode'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", EditText.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", EditText.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
    target.cardCode2 = Utils.findRequiredViewAsType(source, R.id.cardCode2, "field 'cardCode2'", EditText.class);
    target.realName2 = Utils.findRequiredViewAsType(source, R.id.realName2, "field 'realName2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
    okTvView = view;
    // DebouncingOnClickListener passes the tap to doClick, which forwards the tapped view so
    // onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tv, "method 'onClick'");
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once: the first call nulls target, so a second call throws. It clears every bound
   * field and detaches both listeners so that neither the views nor the activity keep references
   * to each other.
   */
  @Override
  public void unbind() {
    ChangeAndDeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankLL = null;
    target.alipayLL = null;
    target.cardCode = null;
    target.bankName = null;
    target.bankAccount = null;
    target.realName = null;
    target.cardCode2 = null;
    target.realName2 = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
  }
}
