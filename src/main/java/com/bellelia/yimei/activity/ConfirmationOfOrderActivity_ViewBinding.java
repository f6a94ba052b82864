/*
 * Does the same binding job for ConfirmationOfOrderActivity on a larger layout: it fills
 * thirty-four activity fields from the source view by id and routes clicks on six views to the
 * activity's onClick. Four views are both a field and a click target (pay_tv, chat_go_top,
 * discount_ll, sel_img). Each is found once as a View, cast for the field and given a debouncing
 * listener; the two xieyi views are click-only. The class keeps the target and the six clickable
 * views so that unbind can null every field and detach every listener, and unbind may run only
 * once.
 */
package com.bellelia.yimei.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class ConfirmationOfOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private ConfirmationOfOrderActivity target;

  /**
   * One reference per click target, kept only so unbind can detach its listener; for the two xieyi
   * views these are the only references the binding has.
   */
  private View payTvClickView;
  private View chatGoTopClickView;
  private View discountLLClickView;
  private View selImgClickView;
  private View xieyiTv1ClickView;
  private View xieyiTv2ClickView;

  public ConfirmationOfOrderActivity_ViewBinding(ConfirmationOfOrderActivity target) {
    // Binds against the decor view, so the activity's layout must already be set, or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmationOfOrderActivity_ViewBinding(final ConfirmationOfOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes these lookups throw at bind time with the
    // field named from the quoted text, instead of leaving a null field to fail later.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.firstPrice = Utils.findRequiredViewAsType(source, R.id.first_price, "field 'firstPrice'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    // One view instance serves both the payTv field and the click listener, so any change to the
    // field's type must still match the view class in the layout.
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    payTvClickView = view;
    // All six listeners forward to the one onClick, so the activity must switch on the view id;
    // the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.xieyiLL = Utils.findRequiredViewAsType(source, R.id.xieyi_ll, "field 'xieyiLL'", LinearLayout.class);
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.orderNum_tv, "field 'orderNumTv'", TextView.class);
    target.buttonTv1 = Utils.findRequiredViewAsType(source, R.id.button_tv1, "field 'buttonTv1'", TextView.class);
    target.buttonTv2 = Utils.findRequiredViewAsType(source, R.id.button_tv2, "field 'buttonTv2'", TextView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.chat_go_top, "field 'chatGoTop' and method 'onClick'");
    target.chatGoTop = Utils.castView(view, R.id.chat_go_top, "field 'chatGoTop'", TextView.class);
    chatGoTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.lijianMoneyLL = Utils.findRequiredViewAsType(source, R.id.lijian_money_ll, "field 'lijianMoneyLL'", LinearLayout.class);
    // tipView uses plain findRequiredView because the field is typed as View, so no cast is
    // needed.
    target.tipView = Utils.findRequiredView(source, R.id.tip_view, "field 'tipView'");
    view = Utils.findRequiredView(source, R.id.discount_ll, "field 'discountLL' and method 'onClick'");
    target.discountLL = Utils.castView(view, R.id.discount_ll, "field 'discountLL'", LinearLayout.class);
    discountLLClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.youhuiTv = Utils.findRequiredViewAsType(source, R.id.youhui_tv, "field 'youhuiTv'", TextView.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.allPricell = Utils.findRequiredViewAsType(source, R.id.all_price_ll, "field 'allPricell'", LinearLayout.class);
    target.userGoldBalanceTv = Utils.findRequiredViewAsType(source, R.id.userGoldBalance_tv, "field 'userGoldBalanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sel_img, "field 'selImg' and method 'onClick'");
    // castView throws if sel_img is not an ImageView, and this happens before any listener is
    // attached to it.
    target.selImg = Utils.castView(view, R.id.sel_img, "field 'selImg'", ImageView.class);
    selImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lijianPriceLL = Utils.findRequiredViewAsType(source, R.id.lijian_price_ll, "field 'lijianPriceLL'", LinearLayout.class);
    target.lijianPrice = Utils.findRequiredViewAsType(source, R.id.lijian_price, "field 'lijianPrice'", TextView.class);
    target.youhuiLL = Utils.findRequiredViewAsType(source, R.id.youhui_ll, "field 'youhuiLL'", LinearLayout.class);
    target.youhuiPrice = Utils.findRequiredViewAsType(source, R.id.youhui_price, "field 'youhuiPrice'", TextView.class);
    target.shijiLL = Utils.findRequiredViewAsType(source, R.id.shiji_ll, "field 'shijiLL'", LinearLayout.class);
    target.shijiPrice = Utils.findRequiredViewAsType(source, R.id.shiji_price, "field 'shijiPrice'", TextView.class);
    // Click-only: the two xieyi views have no activity field and are reached only through onClick.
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
    ConfirmationOfOrderActivity target = this.target;
    // A second unbind throws here instead of touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field, tipView included, is released so the activity keeps no view references
    // after unbind.
    target.sv = null;
    target.time = null;
    target.orderTitle = null;
    target.remark = null;
    target.orderPrice = null;
    target.firstPrice = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.idEt = null;
    target.addressEt = null;
    target.payTv = null;
    target.xieyiLL = null;
    target.payStatus = null;
    target.orderNumTv = null;
    target.buttonTv1 = null;
    target.buttonTv2 = null;
    target.box = null;
    target.chatGoTop = null;
    target.discountTv = null;
    target.tipTv = null;
    target.lijianMoneyLL = null;
    target.tipView = null;
    target.discountLL = null;
    target.youhuiTv = null;
    target.allPriceTv = null;
    target.allPricell = null;
    target.userGoldBalanceTv = null;
    target.selImg = null;
    target.lijianPriceLL = null;
    target.lijianPrice = null;
    target.youhuiLL = null;
    target.youhuiPrice = null;
    target.shijiLL = null;
    target.shijiPrice = null;

    // Detaching the listeners breaks the link from each view to its anonymous listener, which
    // captures the activity through target.
    payTvClickView.setOnClickListener(null);
    payTvClickView = null;
    chatGoTopClickView.setOnClickListener(null);
    chatGoTopClickView = null;
    discountLLClickView.setOnClickListener(null);
    discountLLClickView = null;
    selImgClickView.setOnClickListener(null);
    selImgClickView = null;
    xieyiTv1ClickView.setOnClickListener(null);
    xieyiTv1ClickView = null;
    xieyiTv2ClickView.setOnClickListener(null);
    xieyiTv2ClickView = null;
  }
}
