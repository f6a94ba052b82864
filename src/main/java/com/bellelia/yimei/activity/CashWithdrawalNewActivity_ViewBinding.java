/*
 * Connects CashWithdrawalNewActivity's six view fields to the views found by id, and sets them
 * back to null on unbind.
 */
package com.bellelia.yimei.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;
import com.bellelia.yimei.view.AmountEditText;

public class CashWithdrawalNewActivity_ViewBinding implements Unbinder {
  private CashWithdrawalNewActivity target;

  @UiThread
  public CashWithdrawalNewActivity_ViewBinding(CashWithdrawalNewActivity target) {
    // Without an explicit root, the search uses the window's decor view, which contains the layout
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalNewActivity_ViewBinding(CashWithdrawalNewActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. findRequiredViewAsType
    // fails with the quoted field name if the view is missing or of another type.
    target.accountLL = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLL'", LinearLayout.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.myPriceTv = Utils.findRequiredViewAsType(source, R.id.my_price_tv, "field 'myPriceTv'", TextView.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CashWithdrawalNewActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountLL = null;
    target.accountTv = null;
    target.priceEt = null;
    target.allPriceTv = null;
    target.myPriceTv = null;
    target.okTv = null;
  }
}
