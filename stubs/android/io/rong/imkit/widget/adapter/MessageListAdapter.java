// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.adapter.MessageListAdapter): the chat's message rows.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each message is drawn by the item provider registered for its content class (sent ones at the
 * right, received at the left; a tap goes to the provider's onItemClick); contents without a
 * provider are a line of text (their summary).
 */
public class MessageListAdapter extends BaseAdapter {
    private static final Object PLAIN = new Object();
    protected final Context mContext;
    private final List<UIMessage> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void setMessages(List<Message> messages) {
        items.clear();
        for (Message m : messages) items.add(new UIMessage(m));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessage().getMessageId();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage ui = items.get(position);
        final MessageContent content = ui.getContent();
        final IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongContext.getInstance().getMessageTemplate(content.getClass());
        Object kind = provider != null ? provider : PLAIN;
        LinearLayout row;
        final View inner;
        if (convertView instanceof LinearLayout && convertView.getTag() == kind) {
            row = (LinearLayout) convertView;
            inner = row.getChildAt(0);
        } else {
            // Unlike the RongCloud kit's chat rows, which also carry the sender's portrait, a row
            // here holds only the provider's view or a line of text.
            row = new LinearLayout(mContext);
            row.setPadding(16, 8, 16, 8);
            row.setTag(kind);
            inner = provider != null ? provider.newView(mContext, row) : new TextView(mContext);
            row.addView(inner);
        }
        boolean sent = ui.getMessageDirection() == Message.MessageDirection.SEND;
        boolean notice = content instanceof InformationNotificationMessage;
        row.setGravity(notice ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);
        if (provider != null) {
            provider.bindView(inner, position, content, ui);
            row.setOnClickListener(v -> provider.onItemClick(inner, position, content, ui));
        } else {
            TextView text = (TextView) inner;
            text.setText(RongContext.getInstance().getContentSummary(content));
            text.setPadding(20, 12, 20, 12);
            text.setBackgroundColor(notice ? Color.TRANSPARENT : sent ? 0xFFCFF0C8 : 0xFFEEEEEE);
            text.setTextColor(notice ? Color.GRAY : Color.BLACK);
            row.setOnClickListener(null);
        }
        return row;
    }
}
