// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): the kit's entry point over RongIMClient.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Set up in the Application: RongIM.init(context), registerMessageType(...) and
 * registerMessageTemplate(provider) for each custom content, and
 * RongExtensionManager.getInstance().setExtensionModule(module) for the chat's plugins.
 * A message that arrives for the connected user goes to the kit's screens, to the app's receive
 * listener and, when its conversation is not the one open, as a push broadcast to the app's
 * PushMessageReceiver.
 */
public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(0), NOT_IN_DISCUSSION(1), NOT_IN_GROUP(2), NOT_IN_CHATROOM(3), REJECTED_BY_BLACKLIST(4),
        FORBIDDEN_IN_GROUP(5), FORBIDDEN_IN_CHATROOM(6), KICKED_FROM_CHATROOM(7);

        private final int value;

        SentMessageErrorCode(int value) {
            this.value = value;
        }

        /** The code for a RongIMClient.ErrorCode value. */
        public static SentMessageErrorCode setValue(int value) {
            for (SentMessageErrorCode c : values()) if (c.value == value) return c;
            return UNKNOWN;
        }
    }

    public interface OnSendMessageListener {
        boolean onSent(Message message, SentMessageErrorCode code);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener appListener;

    static {
        RongIMClient.setOnReceiveMessageListener(RongIM::onReceived);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // This only stores the application context, while the kit's init also reads the app key
        // from the manifest's meta-data and sets up the IM client.
        RongContext.getInstance().init(context.getApplicationContext());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** Renders the content class named by the provider's @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        // A provider without @ProviderTag is skipped silently here, whereas the kit throws a
        // RuntimeException for it.
        if (tag != null) RongContext.getInstance().registerTemplate(tag.messageContent(), provider);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().behaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().userInfoProvider = provider;
        RongContext.getInstance().cacheUserInfo = isCacheUserInfo;
    }

    public void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appListener = listener;
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongIMClient.cacheUserInfo(info);
        RongContext.getInstance().getEventBus().post(info);
    }

    public void setCurrentUserInfo(UserInfo info) {
        // This only caches and broadcasts the info, while the kit also keeps it as the current
        // user's info.
        refreshUserInfoCache(info);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** Opens rong://<package>/conversation/<type>?targetId=&title= (the app's conversation screen). */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null) return;
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, callback);
    }

    /** Stores a local message in the connected user's conversation; the open chat shows it. */
    public void insertMessage(final Conversation.ConversationType type, final String targetId, final String senderUserId,
                              final MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Message m = RongIMClient.insertMessage(type, targetId, senderUserId, content);
            if (m != null) RongContext.getInstance().getEventBus().post(m);
            if (callback != null) {
                if (m != null) callback.onSuccess(m);
                else callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            }
        });
    }

    /** Sends through RongIMClient; the open chat shows the message once it is stored. */
    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                RongContext.getInstance().getEventBus().post(m);
                if (callback != null) callback.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                RongContext.getInstance().getEventBus().post(m);
                if (callback != null) callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                // Errors only reach the caller here, while the kit also posts an
                // Event.OnMessageSendErrorEvent on its event bus and tells the
                // OnSendMessageListener, so the open chat marks the message as failed.
                if (callback != null) callback.onError(m, errorCode);
            }
        });
    }

    private static boolean onReceived(Message message, int left) {
        RongContext rc = RongContext.getInstance();
        rc.getEventBus().post(message);
        if (!rc.isOpen(message.getConversationType(), message.getTargetId())) pushArrived(message);
        RongIMClient.OnReceiveMessageListener listener = appListener;
        return listener != null && listener.onReceived(message, left);
    }

    /** Explicit MESSAGE_ARRIVED broadcast to each of the app's receivers for that action. */
    private static void pushArrived(Message m) {
        RongContext rc = RongContext.getInstance();
        Context ctx = rc.getContext();
        if (ctx == null || m.getContent() == null) return;
        // the service's name for the sender, else this device's, else the id
        String name = RongIMClient.getServiceName(m.getSenderUserId());
        if (name == null) {
            UserInfo sender = rc.getUserInfo(m.getSenderUserId());
            name = sender != null ? sender.getName() : m.getSenderUserId();
        }
        MessageTag tag = m.getContent().getClass().getAnnotation(MessageTag.class);
        PushNotificationMessage push = new PushNotificationMessage(m.getConversationType().getName(), m.getTargetId(),
                m.getSenderUserId(), name,
                tag != null ? tag.value() : null, rc.getContentSummary(m.getContent()).toString());
        Intent probe = new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(ctx.getPackageName());
        for (ResolveInfo ri : ctx.getPackageManager().queryBroadcastReceivers(probe, 0))
            ctx.sendBroadcast(new Intent(probe).setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, push));
    }
}
