// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): an in-process IM client.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No IM server: conversations and messages live in a process-wide store kept per user id. The
 * connected user is the one named by the token (the app's backend issues "im_<userId>_<hex>_<nickname>",
 * the nickname URL-encoded: the service learns each user's name from their token, apart from a
 * device's user cache, and pushes carry it).
 * Sending stores the message in the sender's and the receiver's conversation; when the receiver
 * is the connected user the receive listener hears of it. Callbacks run on the main looper.
 * Tests make another user's message arrive with {@link #deliver}.
 */
public class RongIMClient {

    public enum ErrorCode {
        NOT_IN_DISCUSSION(1, "not in discussion"), NOT_IN_GROUP(2, "not in group"),
        NOT_IN_CHATROOM(3, "not in chatroom"), REJECTED_BY_BLACKLIST(4, "rejected by blacklist"),
        FORBIDDEN_IN_GROUP(5, "forbidden in group"), FORBIDDEN_IN_CHATROOM(6, "forbidden in chatroom"),
        KICKED_FROM_CHATROOM(7, "kicked from chatroom"), RC_MSG_REPLACED_SENSITIVE_WORD(8, "sensitive word replaced"),
        TOKEN_INCORRECT(9, "token incorrect"), NOT_CONNECTED(10, "not connected"), PARAMETER_ERROR(11, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallbackEx extends ConnectCallback {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);

        public static class Result<T> {
            public T t;
        }
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static String currentUserId;
    private static OnReceiveMessageListener receiveListener;
    private static int nextMessageId = 1;
    private static long lastTime;
    /** owner user id -> "type|targetId" -> conversation. */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** "owner|type|targetId" -> messages, oldest first. */
    private static final Map<String, List<Message>> messages = new HashMap<>();
    /** @MessageTag value -> content class, used to decode the receiver's copy. */
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    /** The service's side: user id -> the name the backend gave with that user's token. */
    private static final Map<String, String> names = new HashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The user id and the nickname inside a token "im_<userId>_<hex>_<nickname>", or null. */
    static String[] userOf(String token) {
        String[] p = token == null ? new String[0] : token.split("_", 4);
        if (p.length != 4 || !p[0].equals("im") || p[1].isEmpty() || !p[2].matches("[0-9a-fA-F]+")) return null;
        return new String[]{p[1], URLDecoder.decode(p[3], StandardCharsets.UTF_8)};
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final String[] user = userOf(token);
        final String userId = user == null ? null : user[0];
        synchronized (RongIMClient.class) {
            if (user != null) {
                currentUserId = userId;
                names.put(userId, user[1]);
            }
        }
        if (callback != null) post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.TOKEN_INCORRECT);
                return;
            }
            if (callback instanceof ConnectCallbackEx)
                ((ConnectCallbackEx) callback).OnDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        });
        return INSTANCE;
    }

    public static synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        synchronized (RongIMClient.class) {
            currentUserId = null;
        }
    }

    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) types.put(tag.value(), type);
    }

    /** Kept for conversation titles and the kit's user lookups. */
    public static synchronized void cacheUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        users.put(info.getUserId(), info);
        for (Map<String, Conversation> byKey : conversations.values())
            for (Conversation c : byKey.values())
                if (info.getUserId().equals(c.getTargetId())) c.setConversationTitle(info.getName());
    }

    public static synchronized UserInfo getCachedUserInfo(String userId) {
        return users.get(userId);
    }

    /** The name the service knows for a user (from their token), or null. */
    public static synchronized String getServiceName(String userId) {
        return names.get(userId);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "|" + targetId;
    }

    private static Conversation conversation(String owner, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Conversation> byKey = conversations.get(owner);
        if (byKey == null) {
            if (!create) return null;
            conversations.put(owner, byKey = new LinkedHashMap<>());
        }
        Conversation c = byKey.get(key(type, targetId));
        if (c == null && create) {
            c = new Conversation(type, targetId);
            UserInfo u = users.get(targetId);
            c.setConversationTitle(u != null ? u.getName() : targetId);
            byKey.put(key(type, targetId), c);
        }
        return c;
    }

    /** Stores a message in owner's conversation with targetId when its type is stored (flag bit 1). */
    private static Message store(String owner, Conversation.ConversationType type, String targetId, String senderUserId,
                                 MessageContent content, Message.MessageDirection direction) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageId(nextMessageId++);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(direction);
        m.setSentStatus(direction == Message.MessageDirection.SEND ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        m.setSentTime(lastTime);
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? 3 : tag.flag();
        if ((flag & 1) == 0) return m;
        Conversation c = conversation(owner, type, targetId, true);
        List<Message> list = messages.get(owner + "|" + key(type, targetId));
        if (list == null) messages.put(owner + "|" + key(type, targetId), list = new ArrayList<>());
        list.add(m);
        c.setLatest(m);
        if (direction == Message.MessageDirection.RECEIVE && (flag & 2) != 0)
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        return m;
    }

    /** The receiver's copy: decoded from encode() by the registered class, as off a wire. */
    private static MessageContent decode(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : types.get(tag.value());
        if (type == null) return content;
        try {
            return type.getConstructor(byte[].class).newInstance(content.encode());
        } catch (Exception e) {
            return content;
        }
    }

    /**
     * Sends content from senderUserId to targetId: stored in the sender's conversation (SEND) and,
     * for PRIVATE, in the receiver's conversation with the sender (RECEIVE). When the receiver is
     * the connected user the receive listener is told on the main looper. The kit's own sends go
     * through here; tests call it with another sender id to make a message arrive for the
     * connected user. Returns the sender's copy.
     */
    public static synchronized Message deliver(String senderUserId, Conversation.ConversationType type, String targetId,
                                               MessageContent content) {
        Message sent = store(senderUserId, type, targetId, senderUserId, content, Message.MessageDirection.SEND);
        if (type == Conversation.ConversationType.PRIVATE && !targetId.equals(senderUserId)) {
            final Message got = store(targetId, type, senderUserId, senderUserId, decode(content), Message.MessageDirection.RECEIVE);
            final OnReceiveMessageListener listener = receiveListener;
            if (targetId.equals(currentUserId) && listener != null) post(() -> listener.onReceived(got, 0));
        }
        return sent;
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final String sender = getCurrentUserId();
        post(() -> {
            if (sender == null || message.getTargetId() == null || message.getContent() == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null)
                    callback.onError(message, sender == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
                return;
            }
            Message sent = deliver(sender, message.getConversationType(), message.getTargetId(), message.getContent());
            if (callback != null) {
                callback.onAttached(sent);
                callback.onSuccess(sent);
            }
        });
    }

    public void sendImageMessage(final Conversation.ConversationType type, final String targetId, final MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final String sender = getCurrentUserId();
        post(() -> {
            if (sender == null || targetId == null || content == null) {
                Message failed = Message.obtain(targetId, type, content);
                failed.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null)
                    callback.onError(failed, sender == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
                return;
            }
            Message sent = deliver(sender, type, targetId, content);
            if (callback != null) {
                callback.onAttached(sent);
                callback.onProgress(sent, 100);
                callback.onSuccess(sent);
            }
        });
    }

    /** Stores a local message in the connected user's conversation without sending it. */
    public static synchronized Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                                     MessageContent content) {
        if (currentUserId == null || content == null) return null;
        return store(currentUserId, type, targetId, senderUserId, content, currentUserId.equals(senderUserId)
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
    }

    /** The connected user's messages with targetId, oldest first (read by the kit). */
    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = currentUserId == null ? null : messages.get(currentUserId + "|" + key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation c = currentUserId == null ? null : conversation(currentUserId, type, targetId, false);
        if (c != null) c.setUnreadMessageCount(0);
    }

    private static synchronized List<Conversation> list(Conversation.ConversationType[] types) {
        List<Conversation> out = new ArrayList<>();
        Map<String, Conversation> byKey = conversations.get(currentUserId);
        if (byKey != null)
            for (Conversation c : byKey.values())
                if (types == null || types.length == 0 || Arrays.asList(types).contains(c.getConversationType())) out.add(c);
        Collections.sort(out, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return out;
    }

    /** The connected user's conversations of the given types: pinned first, then newest first. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback, final Conversation.ConversationType... types) {
        post(() -> {
            if (getCurrentUserId() == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Conversation> all = list(types);
            Collections.sort(all, (a, b) -> Boolean.compare(b.isTop(), a.isTop()));
            callback.onSuccess(all);
        });
    }

    /** Up to count conversations whose latest message is older than timestamp, newest first. */
    public void getConversationListByPage(final ResultCallback<List<Conversation>> callback, final long timestamp, final int count,
                                          final Conversation.ConversationType... types) {
        post(() -> {
            if (getCurrentUserId() == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Conversation> page = new ArrayList<>();
            for (Conversation c : list(types))
                if (c.getSentTime() < timestamp && page.size() < count) page.add(c);
            callback.onSuccess(page);
        });
    }

    /** Drops the conversation from the list; its messages stay and return with the next one. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId, final ResultCallback<Boolean> callback) {
        post(() -> {
            String owner = getCurrentUserId();
            if (owner == null) {
                if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            boolean removed;
            synchronized (RongIMClient.class) {
                Map<String, Conversation> byKey = conversations.get(owner);
                removed = byKey != null && byKey.remove(key(type, targetId)) != null;
            }
            if (callback != null) callback.onSuccess(removed);
        });
    }

    public void setConversationToTop(final Conversation.ConversationType type, final String targetId, final boolean isTop,
                                     final boolean needCreate, final ResultCallback<Boolean> callback) {
        post(() -> {
            String owner = getCurrentUserId();
            if (owner == null) {
                if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            Conversation c;
            synchronized (RongIMClient.class) {
                c = conversation(owner, type, targetId, needCreate);
                if (c != null) c.setTop(isTop);
            }
            if (callback != null) callback.onSuccess(c != null);
        });
    }
}
