/*
 * Binds ChangeBodyActivity's input box to the body_et view in its layout. It registers no click
 * listeners.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class ChangeBodyActivity_ViewBinding implements Unbinder {
  private ChangeBodyActivity target;

  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target, View source) {
    this.target = target;

    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeBodyActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyEt = null;
  }
}
