/*
 * Binds the views of ConfirmationOfFuJiaActivity's layout into the activity's fields and sends
 * clicks on five views to the activity's single onClick method, using Butter Knife helpers. The
 * constructor looks up each view by id in the source view and casts it to the field's type. For
 * each clickable view it also keeps a private reference, so that unbind can detach the listener
 * later. unbind undoes this exactly once: it nulls every bound field on the activity and clears
 * each listener, and a second call fails because the target is already cleared.
 */
package com.bellelia.yimei.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class ConfirmationOfFuJiaActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private ConfirmationOfFuJiaActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners. chatGoTop, discountLL and the two
   * xieyi views have no matching activity field, so these references are the binding's only hold
   * on them.
   */
  private View payTvClickView;
  private View chatGoTopClickView;
  private View discountLLClickView;
  private View xieyiTv1ClickView;
  private View xieyiTv2ClickView;

  /**
   * This form binds against the window's decor view, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  public ConfirmationOfFuJiaActivity_ViewBinding(ConfirmationOfFuJiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmationOfFuJiaActivity_ViewBinding(final ConfirmationOfFuJiaActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from the source view or the view is
    // not of the given class; the quoted text only names the member in that error message.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.orderNum_tv, "field 'orderNumTv'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", AppCompatCheckBox.class);
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", TextView.class);
    // pay_tv is both a field and a click target. It is found once as a plain View, then cast for
    // the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    payTvClickView = view;
    // The debouncing listener drops clicks that arrive in quick succession, then passes the view
    // to onClick, where the activity tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    // Click-only binding: the view is looked up but never stored on the activity.
    view = Utils.findRequiredView(source, R.id.chat_go_top, "method 'onClick'");
    chatGoTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_ll, "method 'onClick'");
    discountLLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv1, "method 'onClick'");
    xieyiTv1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv2, "method 'onClick'");
    xieyiTv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationOfFuJiaActivity target = this.target;
    // A second call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views once the layout is
    // gone.
    target.sv = null;
    target.orderNumTv = null;
    target.orderTitle = null;
    target.discountTv = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.idEt = null;
    target.addressEt = null;
    target.box = null;
    target.payStatus = null;
    target.payTv = null;
    target.orderPrice = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which capture
    // the activity.
    payTvClickView.setOnClickListener(null);
    payTvClickView = null;
    chatGoTopClickView.setOnClickListener(null);
    chatGoTopClickView = null;
    discountLLClickView.setOnClickListener(null);
    discountLLClickView = null;
    xieyiTv1ClickView.setOnClickListener(null);
    xieyiTv1ClickView = null;
    xieyiTv2ClickView.setOnClickListener(null);
    xieyiTv2ClickView = null;
  }
}
