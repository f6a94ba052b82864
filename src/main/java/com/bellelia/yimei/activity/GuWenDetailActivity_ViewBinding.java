/*
 * Binds five views of GuWenDetailActivity to its fields: a title, remarks and address text, a more
 * image, and a HorizontalRecycleview under R.id.recycler. No click listeners are set. unbind nulls
 * every field and rejects a second call.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;
import com.bellelia.yimei.view.HorizontalRecycleview;

public class GuWenDetailActivity_ViewBinding implements Unbinder {
  private GuWenDetailActivity target;

  public GuWenDetailActivity_ViewBinding(GuWenDetailActivity target) {
    // Using the decor view as the root lets the lookup reach anything in the window's content.
    this(target, target.getWindow().getDecorView());
  }

  public GuWenDetailActivity_ViewBinding(GuWenDetailActivity target, View source) {
    this.target = target;

    target.recyclerTitle = Utils.findRequiredViewAsType(source, R.id.recycler_title, "field 'recyclerTitle'", TextView.class);
    target.remarksTv = Utils.findRequiredViewAsType(source, R.id.remarks_tv, "field 'remarksTv'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type, and
    // names the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", HorizontalRecycleview.class);
  }

  @Override
  public void unbind() {
    GuWenDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.recyclerTitle = null;
    target.remarksTv = null;
    target.moreImg = null;
    target.addressTv = null;
    target.recyclerView = null;
  }
}
