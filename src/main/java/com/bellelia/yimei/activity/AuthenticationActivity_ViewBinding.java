/*
 * Binds the activity's layout views into its fields and sends clicks on five of them to
 * AuthenticationActivity.onClick, which switches on the view id. It keeps those clicked views so
 * unbind can remove their listeners and clear every bound field. The two-argument constructor does
 * the work; the one-argument form uses the activity window's decor view as the root.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  private View nickNameClickView;
  private View idClickView;
  private View cardFrontClickView;
  private View cardReverseClickView;
  private View submitClickView;

  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View view) {
    this.target = target;

    View view1;
    // findRequiredView fails with the given description if the layout lacks the id, so a renamed
    // or removed view shows up at bind time.
    view1 = Utils.findRequiredView(view, R.id.nick_name, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view1, R.id.nick_name, "field 'nickName'", TextView.class);
    nickNameClickView = view1;
    // DebouncingOnClickListener drops a click that comes too soon after another, then calls
    // doClick, which passes the view on to onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two EditText fields are bound with no click listener, so they need no stored view for
    // unbind.
    target.nickNameEt = Utils.findRequiredViewAsType(view, R.id.nick_name_et, "field 'nickNameEt'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.id, "field 'id' and method 'onClick'");
    target.id = Utils.castView(view1, R.id.id, "field 'id'", TextView.class);
    idClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idEt = Utils.findRequiredViewAsType(view, R.id.id_et, "field 'idEt'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.cardFront, "field 'cardFront' and method 'onClick'");
    target.cardFront = Utils.castView(view1, R.id.cardFront, "field 'cardFront'", ImageView.class);
    cardFrontClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.cardReverse, "field 'cardReverse' and method 'onClick'");
    target.cardReverse = Utils.castView(view1, R.id.cardReverse, "field 'cardReverse'", ImageView.class);
    cardReverseClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view1, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticationActivity target = this.target;
    // unbind clears target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.nickNameEt = null;
    target.id = null;
    target.idEt = null;
    target.cardFront = null;
    target.cardReverse = null;
    target.submit = null;

    // Removing the listeners stops the kept views from holding the activity through their click
    // handlers.
    nickNameClickView.setOnClickListener(null);
    nickNameClickView = null;
    idClickView.setOnClickListener(null);
    idClickView = null;
    cardFrontClickView.setOnClickListener(null);
    cardFrontClickView = null;
    cardReverseClickView.setOnClickListener(null);
    cardReverseClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
