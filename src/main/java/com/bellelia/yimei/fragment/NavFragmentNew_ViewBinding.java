/*
 * Connects a NavFragmentNew to its layout: the constructor stores the item_fb_ll LinearLayout in
 * target.ivAdd and gives four navigation views (nav_item_sy, nav_item_tz, nav_item_fx,
 * nav_item_wd) debouncing click listeners. All four listeners forward the clicked view to
 * target.onViewClicked, which must tell them apart by id. The four views are kept in fields only
 * so unbind can detach their listeners, and unbind clears everything and throws if called a second
 * time.
 */
package com.bellelia.yimei.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class NavFragmentNew_ViewBinding implements Unbinder {
  private NavFragmentNew target;

  private View view2131296754;

  private View view2131296755;

  private View view2131296753;

  private View view2131296756;

  public NavFragmentNew_ViewBinding(final NavFragmentNew target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or is not a LinearLayout; the quoted text names the field in that
    // error.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.item_fb_ll, "field 'ivAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_item_sy, "method 'onViewClicked'");
    view2131296754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_tz, "method 'onViewClicked'");
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_fx, "method 'onViewClicked'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_wd, "method 'onViewClicked'");
    view2131296756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NavFragmentNew target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer reference the fragment.
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296756.setOnClickListener(null);
    view2131296756 = null;
  }
}
