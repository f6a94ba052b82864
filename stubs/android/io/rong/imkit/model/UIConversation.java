// Stand-in for the RongCloud IM kit (io.rong.imkit.model.UIConversation): a conversation as a list row.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    public enum UnreadRemindType { NO_REMIND, REMIND_WITH_COUNTING, REMIND_ONLY }

    private final Conversation conversation;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** The target's user name if known, else the conversation's title, else its id. */
    public String getUIConversationTitle() {
        UserInfo info = RongContext.getInstance().getUserInfo(conversation.getTargetId());
        if (info != null && info.getName() != null) return info.getName();
        return conversation.getConversationTitle() != null ? conversation.getConversationTitle() : conversation.getTargetId();
    }

    public Spannable getConversationContent() {
        return RongContext.getInstance().getContentSummary(conversation.getLatestMessage());
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType type) {
        unreadType = type;
    }
}
