// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation): a chat with one target.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, SYSTEM, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** Lower-case constant name: it is the conversation URI's last path segment. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String senderUserId;
    private MessageContent latestMessage;
    private long sentTime;
    private int unreadMessageCount;
    private boolean top;

    public Conversation() {
    }

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }

    public String getTargetId() { return targetId; }

    public String getConversationTitle() { return conversationTitle; }

    public void setConversationTitle(String title) { conversationTitle = title; }

    /** The sender of the latest message. */
    public String getSenderUserId() { return senderUserId; }

    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }

    public MessageContent getLatestMessage() { return latestMessage; }

    /** Sent time of the latest message (ms), 0 for a conversation without messages. */
    public long getSentTime() { return sentTime; }

    public int getUnreadMessageCount() { return unreadMessageCount; }

    public void setUnreadMessageCount(int count) { unreadMessageCount = count; }

    public boolean isTop() { return top; }

    public void setTop(boolean top) { this.top = top; }

    /** Records m as the latest message. */
    public void setLatest(Message m) {
        latestMessage = m.getContent();
        senderUserId = m.getSenderUserId();
        sentTime = m.getSentTime();
    }

    @Override
    public String toString() {
        return "Conversation{" + conversationType + ":" + targetId + ", title=" + conversationTitle + ", sender="
                + senderUserId + ", sentTime=" + sentTime + ", unread=" + unreadMessageCount + ", top=" + top + "}";
    }
}
