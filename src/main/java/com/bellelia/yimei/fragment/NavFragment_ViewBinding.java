/*
 * Binds a NavFragment's navigation views from a root view, routes clicks on four of them to the
 * fragment's onViewClicked, and undoes it all in unbind. The constructor looks up each required
 * view by id and stores some of them into the fragment's fields. It keeps the four clickable views
 * in its own fields so unbind can detach their listeners later. unbind works once per binding; a
 * second call throws.
 */
package com.bellelia.yimei.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;
import com.bellelia.yimei.view.NavigationButton;

public class NavFragment_ViewBinding implements Unbinder {
    private NavFragment target;
    /**
     * These clickable views are held here rather than read back from the target, because the sy
     * and tz views are never assigned to any fragment field.
     */
    private View navItemFxView;
    private View navItemWdView;
    private View navItemSyView;
    private View navItemTzView;

    @UiThread
    public NavFragment_ViewBinding(final NavFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.nav_item_fx, "field 'navItemFx' and method 'onViewClicked'");
        target.navItemFx = Utils.castView(view, R.id.nav_item_fx, "field 'navItemFx'", NavigationButton.class);
        navItemFxView = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
        // rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_item_wd, "field 'navItemWd' and method 'onViewClicked'");
        target.navItemWd = Utils.castView(view, R.id.nav_item_wd, "field 'navItemWd'", NavigationButton.class);
        navItemWdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // navItemFB and ivAdd get no listener, so unbind only nulls them.
        target.navItemFB = Utils.findRequiredViewAsType(source, R.id.nav_item_fb, "field 'navItemFB'",
                NavigationButton.class);
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.item_fb_ll, "field 'ivAdd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.nav_item_sy, "method 'onViewClicked'");
        navItemSyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_item_tz, "method 'onViewClicked'");
        navItemTzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call throw instead of touching views
        // already released.
        this.target = null;

        target.navItemFx = null;
        target.navItemWd = null;
        target.navItemFB = null;
        target.ivAdd = null;

        // Removing the listeners stops these anonymous listeners, which capture the fragment, from
        // keeping it reachable through the views.
        navItemFxView.setOnClickListener(null);
        navItemFxView = null;
        navItemWdView.setOnClickListener(null);
        navItemWdView = null;
        navItemSyView.setOnClickListener(null);
        navItemSyView = null;
        navItemTzView.setOnClickListener(null);
        navItemTzView = null;
    }
}
