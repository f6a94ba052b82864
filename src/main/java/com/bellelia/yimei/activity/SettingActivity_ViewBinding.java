/*
 * Binds SettingActivity's statusTv and attaches debounced listeners that forward clicks from seven
 * views to the activity's onClick, which chooses an action by view id. Each clickable view is kept
 * in its own field only so that unbind can remove its listener. unbind clears the activity's field
 * and every listener, and may be called once.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

/**
 * SettingActivity 的视图绑定
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View viewChangedetailTv;
    private View viewChangePhone;
    private View viewChangePassword;
    private View viewAuthenticationLl;
    private View viewOutTv;
    private View viewAboutLl;
    private View viewWebLl;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the lookup root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The status label is only written to, never clicked, so it gets no listener and no view
        // field.
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        // Fails with an error that names the missing method binding if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.changedetail_tv, "method 'onClick'");
        viewChangedetailTv = view;
        // Each listener forwards the clicked view itself, so onClick tells the seven sources apart
        // by getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.change_phone, "method 'onClick'");
        viewChangePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.change_password, "method 'onClick'");
        viewChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.authentication_ll, "method 'onClick'");
        viewAuthenticationLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.out_tv, "method 'onClick'");
        viewOutTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.about_ll, "method 'onClick'");
        viewAboutLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.web_ll, "method 'onClick'");
        viewWebLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call to unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the views, so a failure later in unbind still leaves the
        // bindings marked as cleared.
        this.target = null;

        target.statusTv = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewChangedetailTv.setOnClickListener(null);
        viewChangedetailTv = null;
        viewChangePhone.setOnClickListener(null);
        viewChangePhone = null;
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
        viewAuthenticationLl.setOnClickListener(null);
        viewAuthenticationLl = null;
        viewOutTv.setOnClickListener(null);
        viewOutTv = null;
        viewAboutLl.setOnClickListener(null);
        viewAboutLl = null;
        viewWebLl.setOnClickListener(null);
        viewWebLl = null;
    }
}
