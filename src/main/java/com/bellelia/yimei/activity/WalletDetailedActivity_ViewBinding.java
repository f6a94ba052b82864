/*
 * Connects each view field of WalletDetailedActivity to the view with the matching id in its
 * layout, and later clears those fields again. The one-argument constructor searches from the
 * window's decor view, so the content view must already be set when it runs.
 * findRequiredViewAsType fails with an exception naming the field if an id is missing or has the
 * wrong view type. unbind nulls every bound field and can only succeed once.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class WalletDetailedActivity_ViewBinding implements Unbinder {
  private WalletDetailedActivity target;

  public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target) {
    // Delegates to the two-argument constructor, using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target, View source) {
    this.target = target;

    // The string argument names the field so that a lookup failure reports which binding broke.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.accountLL = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLL'", LinearLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.applyTimeLL = Utils.findRequiredViewAsType(source, R.id.apply_time_ll, "field 'applyTimeLL'", LinearLayout.class);
    target.applyTimeTv = Utils.findRequiredViewAsType(source, R.id.apply_time_tv, "field 'applyTimeTv'", TextView.class);
    target.applyTime = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'applyTime'", TextView.class);
    target.arriveTimeLL = Utils.findRequiredViewAsType(source, R.id.arrive_time_ll, "field 'arriveTimeLL'", LinearLayout.class);
    target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
    target.numberLL = Utils.findRequiredViewAsType(source, R.id.number_ll, "field 'numberLL'", LinearLayout.class);
    target.numberTitle = Utils.findRequiredViewAsType(source, R.id.number_title, "field 'numberTitle'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.accountType = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'accountType'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletDetailedActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the activity is no longer held by this binder even while
    // its fields are being nulled.
    this.target = null;

    target.nameTv = null;
    target.priceTv = null;
    target.accountLL = null;
    target.account = null;
    target.applyTimeLL = null;
    target.applyTimeTv = null;
    target.applyTime = null;
    target.arriveTimeLL = null;
    target.arriveTime = null;
    target.numberLL = null;
    target.numberTitle = null;
    target.number = null;
    target.status = null;
    target.accountType = null;
  }
}
