// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.adapter.SubConversationListAdapter): list adapter for aggregated conversations.
package io.rong.imkit.widget.adapter;

import android.content.Context;

public class SubConversationListAdapter extends ConversationListAdapter {
    public SubConversationListAdapter(Context context) {
        super(context);
    }
}
