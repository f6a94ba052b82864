/*
 * Binds the views of a ConfirmationOfCardActivity to its fields and routes clicks from five views
 * to the activity's single onClick(View). The constructor looks up each required view in a source
 * view, assigns or casts it into the target, and keeps the clickable ones in private fields.
 * unbind() later clears the target's fields and detaches those listeners, so it depends on the
 * constructor having run and may be called only once.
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

public class ConfirmationOfCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses its null state to detect a second
   * call.
   */
  private ConfirmationOfCardActivity target;

  /**
   * Each clickable view is kept so that unbind() can remove its listener; without these the
   * listeners, which capture target, would stay attached.
   */
  private View payTvView;

  private View chatGoTopView;

  private View discountLlView;

  private View xieyiTv1View;

  private View xieyiTv2View;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's layout can be
   * found.
   */
  public ConfirmationOfCardActivity_ViewBinding(ConfirmationOfCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses ButterKnife's required variant, so an id missing from source fails here,
   * during binding, rather than later as a null field.
   */
  public ConfirmationOfCardActivity_ViewBinding(final ConfirmationOfCardActivity target,
                                                View source) {
    this.target = target;

    View view;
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
    // pay_tv is both assigned to a field and given a click listener, so it is found once and then
    // cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    payTvView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, then passes the view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the next three only get a click listener; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.chat_go_top, "method 'onClick'");
    chatGoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_ll, "method 'onClick'");
    discountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv1, "method 'onClick'");
    xieyiTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv2, "method 'onClick'");
    xieyiTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationOfCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listener is cleared before the reference is dropped so that the view no longer holds the
    // anonymous listener, and through it the activity.
    payTvView.setOnClickListener(null);
    payTvView = null;
    chatGoTopView.setOnClickListener(null);
    chatGoTopView = null;
    discountLlView.setOnClickListener(null);
    discountLlView = null;
    xieyiTv1View.setOnClickListener(null);
    xieyiTv1View = null;
    xieyiTv2View.setOnClickListener(null);
    xieyiTv2View = null;
  }
}
