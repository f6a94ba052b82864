/*
 * Binds two views of the target activity so that a click on either one goes, through a debouncing
 * listener, to the activity's single onClick method; unbind detaches both listeners again.
 */
package com.bellelia.yimei.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class YaoQingActivity_ViewBinding implements Unbinder {
  private YaoQingActivity target;

  private View view2131297455;

  private View view2131296608;

  /**
   * Searches the whole window's decor view, so the activity must have set its content view before
   * this runs.
   */
  public YaoQingActivity_ViewBinding(YaoQingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YaoQingActivity_ViewBinding(final YaoQingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yaoqing_img, "method 'onClick'");
    view2131297455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left, "method 'onClick'");
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    view2131297455.setOnClickListener(null);
    view2131297455 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
  }
}
