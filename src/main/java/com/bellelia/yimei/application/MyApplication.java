package com.bellelia.yimei.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.fragment.rong.CardMessage;
import com.bellelia.yimei.fragment.rong.CardMessageItemProvider;
import com.bellelia.yimei.fragment.rong.MyExtensionModule;
import com.bellelia.yimei.fragment.rong.OrderMessage;
import com.bellelia.yimei.fragment.rong.OrderMessageItemProvider;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * The app's start: sets up the IM kit with the app's card and order messages and its chat
 * extension, the share/sign-in platforms and the WeChat API.
 */
public class MyApplication extends Application {

    /** A handler on the main thread, for work posted from dialogs and background tasks. */
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());

        RongIM.init(this);
        RongIM.registerMessageType(CardMessage.class);
        RongIM.registerMessageType(OrderMessage.class);
        RongIM.registerMessageTemplate(new CardMessageItemProvider());
        RongIM.registerMessageTemplate(new OrderMessageItemProvider());
        RongExtensionManager.getInstance().setExtensionModule(new MyExtensionModule());

        PlatformConfig.setWeixin(BaseParams.WEIXIN_APP_KEY, "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "YOUR_SINA_REDIRECT_URL");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        WXAPIFactory.createWXAPI(this, BaseParams.WEIXIN_APP_KEY).registerApp(BaseParams.WEIXIN_APP_KEY);
    }
}
