/*
 * Binds AddAccountActivity's layout views into its fields and routes the ok button's clicks to the
 * activity's onClick, then undoes both in unbind.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class AddAccountActivity_ViewBinding implements Unbinder {
  private AddAccountActivity target;

  /**
   * Kept so unbind can detach the click listener from the ok button.
   */
  private View viewOkTv;

  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public AddAccountActivity_ViewBinding(final AddAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing view or wrong type throws at bind time rather than
    // leaving a null field.
    target.bankLL = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLL'", LinearLayout.class);
    target.alipayLL = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLL'", LinearLayout.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", EditText.class);
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.cardCode, "field 'cardCode'", EditText.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
    target.realName2 = Utils.findRequiredViewAsType(source, R.id.realName2, "field 'realName2'", EditText.class);
    target.cardCode2 = Utils.findRequiredViewAsType(source, R.id.cardCode2, "field 'cardCode2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
    viewOkTv = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so one tap
    // yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddAccountActivity target = this.target;
    // A second unbind throws, and nulling target first marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listener lets the activity's views be released after unbind.
    target.bankLL = null;
    target.alipayLL = null;
    target.bankAccount = null;
    target.bankName = null;
    target.cardCode = null;
    target.realName = null;
    target.realName2 = null;
    target.cardCode2 = null;

    viewOkTv.setOnClickListener(null);
    viewOkTv = null;
  }
}
