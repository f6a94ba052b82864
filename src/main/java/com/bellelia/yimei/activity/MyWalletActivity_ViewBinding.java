/*
 * Connects the my_account_ll and my_card views of a MyWalletActivity to its onClick through
 * debouncing click listeners. The views are kept in fields so that unbind can detach those
 * listeners and drop the references. unbind may run only once.
 */
package com.bellelia.yimei.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.yimei.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    /**
     * Held only so unbind can remove the listener set on my_account_ll.
     */
    private View view2131296735;

    /**
     * Held only so unbind can remove the listener set on my_card.
     */
    private View view2131296736;

    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: binding fails if my_account_ll is missing from the layout.
        view = Utils.findRequiredView(source, R.id.my_account_ll, "method 'onClick'");
        view2131296735 = view;
        // ButterKnife's debouncing listener filters repeated clicks before passing the view on to
        // target.onClick, where the switch dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_card, "method 'onClick'");
        view2131296736 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view2131296735.setOnClickListener(null);
        view2131296735 = null;
        view2131296736.setOnClickListener(null);
        view2131296736 = null;
    }
}
