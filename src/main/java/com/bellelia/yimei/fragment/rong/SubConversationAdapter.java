package com.bellelia.yimei.fragment.rong;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * Message list adapter of the chat screen (ConversationFragmentX.onResolveAdapter): the kit's
 * message list, rows drawn by the registered item providers.
 */
public class SubConversationAdapter extends MessageListAdapter {

    public SubConversationAdapter(Context context) {
        super(context);
    }
}
