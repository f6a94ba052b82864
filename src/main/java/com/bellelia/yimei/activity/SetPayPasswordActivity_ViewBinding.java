/*
 * Binds the set-pay-password screen's views into the activity's fields and sends clicks on the
 * get-code text and the change-password view to the activity's onClick. The constructor finds each
 * view under the given root and keeps the clickable ones in its own fields so that unbind can
 * detach their listeners. unbind may run at most once; after it, the activity no longer refers to
 * the bound views.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

/**
 * SetPayPasswordActivity 的视图绑定
 */
public class SetPayPasswordActivity_ViewBinding implements Unbinder {
    private SetPayPasswordActivity target;

    private View viewTvGetCode;
    private View viewChangePasswordTv;

    public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no such id; the description string becomes part of that error.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        // The debouncing listener drops further clicks on any debounced view until the main thread
        // re-enables them after this click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.idCode = Utils.findRequiredViewAsType(source, R.id.id_code, "field 'idCode'", EditText.class);

        // This view is only clicked, never stored on the activity, so it is kept solely for
        // unbind.
        view = Utils.findRequiredView(source, R.id.change_password_tv, "method 'onClick'");
        viewChangePasswordTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SetPayPasswordActivity target = this.target;
        // A second call to unbind fails here instead of touching fields that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGetCode = null;
        target.etPhone = null;
        target.etCode = null;
        target.idCode = null;

        viewTvGetCode.setOnClickListener(null);
        viewTvGetCode = null;
        viewChangePasswordTv.setOnClickListener(null);
        viewChangePasswordTv = null;
    }
}
