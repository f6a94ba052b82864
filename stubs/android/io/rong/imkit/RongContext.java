// Stand-in for the RongCloud IM kit (io.rong.imkit.RongContext): the kit's shared state.
package io.rong.imkit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the app context, item providers, user lookup, the open conversation and the event bus. */
public class RongContext {
    /** Delivers posted objects (Message, Event.*, UserInfo) to the kit's open screens. */
    public static class EventBus {
        public interface Subscriber {
            void onEvent(Object event);
        }

        private final List<Subscriber> subscribers = new ArrayList<>();

        public void register(Subscriber s) {
            subscribers.add(s);
        }

        public void unregister(Subscriber s) {
            subscribers.remove(s);
        }

        public void post(Object event) {
            for (Subscriber s : new ArrayList<>(subscribers)) s.onEvent(event);
        }
    }

    private static final RongContext INSTANCE = new RongContext();
    private final EventBus eventBus = new EventBus();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
    private Context context;
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.ConversationListBehaviorListener behaviorListener;
    private Conversation.ConversationType openType;
    private String openTargetId;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    void init(Context appContext) {
        context = appContext;
    }

    public Context getContext() {
        return context;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** No send listener is set in this app, so the kit's send results are never filtered. */
    public RongIM.OnSendMessageListener getOnSendMessageListener() {
        return null;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return behaviorListener;
    }

    void registerTemplate(Class<?> contentType, IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(contentType, provider);
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentType) {
        return templates.get(contentType);
    }

    /** Cached info, else the app's provider's answer for that same id (cached when asked to). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = RongIMClient.getCachedUserInfo(userId);
        if (info == null && userInfoProvider != null && userId != null) {
            UserInfo answer = userInfoProvider.getUserInfo(userId);
            if (answer != null && userId.equals(answer.getUserId())) {
                info = answer;
                if (cacheUserInfo) RongIMClient.cacheUserInfo(answer);
            }
        }
        return info;
    }

    /** One line for a content: its provider's summary, else plain text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getContentSummary(MessageContent content) {
        if (content == null) return new SpannableString("");
        IContainerItemProvider.MessageProvider provider = templates.get(content.getClass());
        if (provider != null) return provider.getContentSummary(content);
        if (content instanceof TextMessage) return new SpannableString(String.valueOf(((TextMessage) content).getContent()));
        if (content instanceof ImageMessage) return new SpannableString("[图片]");
        if (content instanceof InformationNotificationMessage)
            return new SpannableString(String.valueOf(((InformationNotificationMessage) content).getMessage()));
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return new SpannableString("[" + (tag != null ? tag.value() : content.getClass().getSimpleName()) + "]");
    }

    /** Set by the conversation screen while it is in front; null type clears it. */
    public void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openType = type;
        openTargetId = targetId;
    }

    public boolean isOpen(Conversation.ConversationType type, String targetId) {
        return openType != null && openType == type && openTargetId != null && openTargetId.equals(targetId);
    }
}
