/*
 * Provides an "订单" entry for the chat extension panel. Tapping it opens an order dialog through
 * DialogUtil.sendOrder. When the dialog reports a title, price, remarks and target id, an
 * OrderMessage is sent to that target as a private chat, and the outcome is only logged.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bellelia.yimei.R;
import com.bellelia.yimei.listener.OnSendOrderListener;
import com.bellelia.yimei.utils.DialogUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Plugin 处理事件
 */
public class MyPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        // Uses the shared file-selector drawable as the entry's icon.
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_files_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "订单";
    }

    /**
     * 当用户点击插件图标后触发
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The current conversation's target id goes into the dialog, and the target id the
        // listener returns is the one used for sending.
        DialogUtil.sendOrder(currentFragment.getActivity(), extension.getTargetId(), new OnSendOrderListener() {
            @Override
            public void send(String title, String price, String remarks, String targetId) {
                sendOrderMessage(title, price, remarks, targetId);
            }
        });
    }

    /**
     * 用户获取 Plugin 的回调，在会话页面的 onActivityResult 中进行回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 发送订单消息
     */
    public void sendOrderMessage(String title, String price, String marks, String targetId) {
        // The order number is always this fixed string and the status is always "0"; only title,
        // price and remarks come from the dialog.
        OrderMessage myExtensionMessage = new OrderMessage();
        myExtensionMessage.setOrderNum("1234567890");
        myExtensionMessage.setOrderTitle(title);
        myExtensionMessage.setOrderPrice(price);
        myExtensionMessage.setOrderRemarks(marks);
        myExtensionMessage.setIsStatus("0");
        // Always a private conversation, whatever type the current conversation is.
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myExtensionMessage);
        // Sends with null push content and push data; the callbacks only write log lines and
        // change nothing in the UI.
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }
            @Override
            public void onSuccess(Message message) {
                Log.i("RongLog", "消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i("RongLog", "消息发送失败");
            }
        });
    }
}
