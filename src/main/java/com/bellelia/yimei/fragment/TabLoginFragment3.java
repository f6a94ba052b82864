/*
 * Verification-code step of login: a box input sends the finished code to
 * TabLoginOnClickListener.getCode, and a resend label is driven by a 60-second countdown that
 * ticks each second. Nothing in this class starts the countdown except a callback registered
 * through LoginActivity.setTab3OnClick, which resets and starts it. The label, phone view and
 * timer sit in public static fields, and onDestroyView clears them only when they still belong to
 * this view.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.listener.OnClickBoxListener;
import com.bellelia.yimei.listener.TabLoginOnClickListener;
import com.bellelia.yimei.listener.TabOnClickBoxListener;
import com.bellelia.yimei.view.RectangleBoxEditText;

public class TabLoginFragment3 extends Fragment {

    /**
     * These fields are static, so they always hold the views and timer of the most recently
     * created view, and are null once that view is destroyed.
     */
    public static TextView phoneTv;
    public static TextView getCodeTv;
    public static TimeCount time;

    TabLoginOnClickListener tabLoginOnClickListener;
    Context context;
    RectangleBoxEditText rectangleBoxEditText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_login3, container, false);
        initView(view);
        // Created after initView, which is why the callback registered there checks time for null;
        // 60000 ms in total with 1000 ms steps.
        time = new TimeCount(60000, 1000);

        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Release the shared references only if they still belong to this fragment's view.
        if (view != null && getCodeTv == view.findViewById(R.id.tv_get_code)) {
            if (time != null) {
                time.cancel();
            }
            time = null;
            phoneTv = null;
            getCodeTv = null;
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        phoneTv = view.findViewById(R.id.phone_tv);
        getCodeTv = view.findViewById(R.id.tv_get_code);
        // "重新发送" becomes clickable when the count ends; a tap asks LoginActivity to send again.
        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLoginOnClickListener.onClick();
            }
        });
        rectangleBoxEditText = view.findViewById(R.id.rectangleBoxEditText);
        // The box input reports the complete code it collected, which is passed on through
        // getCode.
        rectangleBoxEditText.setMyOnClick(new OnClickBoxListener() {
            @Override
            public void onClick(String password) {
                tabLoginOnClickListener.getCode(password);

            }
        });

        // Restarting calls onFinish first, making the label clickable with the resend text, then
        // start begins a fresh 60 seconds whose first tick disables it again.
        LoginActivity.setTab3OnClick(new TabOnClickBoxListener() {
            @Override
            public void onClick() {
                if (time != null) {
                    time.onFinish();
                    time.start();
                }

            }
        });
    }


    public TabLoginFragment3(Context context, TabLoginOnClickListener tabLoginOnClickListener) {
        super();
        this.context = context;
        this.tabLoginOnClickListener = tabLoginOnClickListener;
    }

    public TabLoginFragment3() {
        super();
    }

    /**
     * Writes through the static getCodeTv, so it updates the label of whichever view set that
     * field last.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeTv.setText("重新发送");
            getCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCodeTv.setClickable(false);
            // Integer division drops the remainder: 59999 ms left shows 59s.
            getCodeTv.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
