// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.PrivateConversationProvider): a private conversation's list row.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.UserInfo;

import java.util.Date;

/** A plain row: title and time, then the latest message's summary. */
public class PrivateConversationProvider {
    public static class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
    }

    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.time = new TextView(context);
        top.addView(holder.time);
        row.addView(top);
        holder.content = new TextView(context);
        holder.content.setSingleLine(true);
        row.addView(holder.content);
        row.setTag(holder);
        return row;
    }

    /** Fills the holder's views when the row's tag is a ViewHolder; the unread count follows the title. */
    public void bindView(View view, int position, UIConversation data) {
        if (!(view.getTag() instanceof ViewHolder)) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        int unread = data.getUnReadMessageCount();
        String title = getTitle(data.getConversationTargetId());
        if (title == null) title = data.getUIConversationTitle();
        // The unread count is appended to the title text here. The RongCloud kit shows it as a
        // badge over the portrait, and this row draws no portrait.
        if (unread > 0 && data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) title += " (" + unread + ")";
        if (holder.title != null) holder.title.setText(title);
        if (holder.time != null)
            holder.time.setText(data.getUIConversationTime() > 0 ? DateFormat.format("MM-dd HH:mm", new Date(data.getUIConversationTime())) : "");
        if (holder.content != null) holder.content.setText(getSummary(data));
    }

    public Spannable getSummary(UIConversation data) {
        return data.getConversationContent();
    }

    /** The user's name if known, else null. */
    public String getTitle(String targetId) {
        UserInfo info = RongContext.getInstance().getUserInfo(targetId);
        return info == null ? null : info.getName();
    }

    public Uri getPortraitUri(String targetId) {
        UserInfo info = RongContext.getInstance().getUserInfo(targetId);
        return info == null ? null : info.getPortraitUri();
    }
}
