/*
 * Shows the splash screen and then moves on to MainActivity. On a first launch, marked by no
 * stored FIRST value, DialogUtil.xieyi shows a dialog whose out callback saves FIRST and continues
 * at once. Later launches wait two seconds on a Timer. Both paths post to the same Handler, which
 * starts MainActivity and finishes this activity.
 */
package com.bellelia.yimei;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created with the no-argument constructor, it is bound to the UI thread's Looper, so the
     * navigation runs on the main thread even when the message comes from the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(MainActivity.class);
            finish();
        }
    };

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
        if (SPUtils.get(WelcomeActivity.this, "FIRST", "").equals("")) {
            DialogUtil.xieyi(WelcomeActivity.this, new OutListener() {
                @Override
                public void out() {
                    // FIRST is saved before navigating, so later launches skip the dialog and take
                    // the timed path.
                    SPUtils.put(WelcomeActivity.this, "FIRST", "FIRST");
                    handler.sendMessage(new Message());
                }
            });
        } else {
            loadWelcome();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 延时跳转到主页
     */
    private void loadWelcome() {
        try {
            //延时2秒进入首页
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on a background thread, so navigation is handed to the
                    // main-thread handler rather than done here.
                    handler.sendMessage(new Message());
                    timer.cancel();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
