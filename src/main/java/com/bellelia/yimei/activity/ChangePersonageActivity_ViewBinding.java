/*
 * Binds ChangePersonageActivity's profile views and routes taps to its onClick. avatarImg and
 * inviter are bound only as fields. nickName, sex, age, address and briefIntroduction are each
 * stored as a field and also given a click listener. changedetail_ll gets only a click listener.
 * Every listener is a DebouncingOnClickListener that forwards the tapped view to onClick.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;
import com.bellelia.yimei.view.CircleImageView;

public class ChangePersonageActivity_ViewBinding implements Unbinder {
  private ChangePersonageActivity target;

  /**
   * One reference is kept for each view that has a listener, six in all, so that unbind can detach
   * them.
   */
  private View nickNameView;

  private View sexView;

  private View ageView;

  private View addressView;

  private View briefIntroductionView;

  private View changedetailLlView;

  public ChangePersonageActivity_ViewBinding(ChangePersonageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePersonageActivity_ViewBinding(final ChangePersonageActivity target, View source) {
    this.target = target;

    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
    View view;
    // For views that serve as both a field and a click target, findRequiredView finds the view
    // once, castView checks its type for the field, and the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", EditText.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'age' and method 'onClick'");
    target.age = Utils.castView(view, R.id.age, "field 'age'", TextView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // inviter is bound without a listener, so taps on it never reach onClick.
    target.inviter = Utils.findRequiredViewAsType(source, R.id.inviter, "field 'inviter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brief_introduction, "field 'briefIntroduction' and method 'onClick'");
    target.briefIntroduction = Utils.castView(view, R.id.brief_introduction, "field 'briefIntroduction'", EditText.class);
    briefIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This container has no field in the activity; it exists here only to deliver taps.
    view = Utils.findRequiredView(source, R.id.changedetail_ll, "method 'onClick'");
    changedetailLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Can run only once, because target is nulled before anything else and a second call throws. It
   * clears the seven activity fields and removes the listeners from the six stored views so that
   * none of them keeps a reference to the activity after unbinding.
   */
  @Override
  public void unbind() {
    ChangePersonageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.nickName = null;
    target.sex = null;
    target.age = null;
    target.address = null;
    target.inviter = null;
    target.briefIntroduction = null;

    nickNameView.setOnClickListener(null);
    nickNameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    briefIntroductionView.setOnClickListener(null);
    briefIntroductionView = null;
    changedetailLlView.setOnClickListener(null);
    changedetailLlView = null;
  }
}
