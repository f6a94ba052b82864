// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationFragment): one conversation's screen.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The conversation named by the URI set with setUri (rong://<pkg>/conversation/<type>?targetId=):
 * its messages in a ListView (android.R.id.list) through the adapter from onResolveAdapter, then
 * the RongExtension input bar and plugin row. Sent and received messages show as they are stored.
 */
public class ConversationFragment extends Fragment {
    private Uri mUri;
    private Conversation.ConversationType mType;
    private String mTargetId;
    private ListView mListView;
    private MessageListAdapter mAdapter;
    private RongExtension mExtension;
    private final RongContext.EventBus.Subscriber subscriber = this::onEvent;

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public void setUri(Uri uri) {
        mUri = uri;
        if (getView() != null) initFragment(uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(context);
        mListView.setId(android.R.id.list);
        mListView.setDivider(null);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = onResolveAdapter(context);
        mListView.setAdapter(mAdapter);
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mExtension = new RongExtension(context, this);
        root.addView(mExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongContext.getInstance().getEventBus().register(subscriber);
        if (mUri != null) initFragment(mUri);
    }

    /** Reads type and targetId from the URI, sets up the plugins and shows the messages. */
    protected void initFragment(Uri uri) {
        String type = uri.getLastPathSegment();
        mType = type == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        mExtension.setConversation(mType, mTargetId);
        if (isResumed()) RongContext.getInstance().setOpenConversation(mType, mTargetId);
        refresh();
    }

    private void refresh() {
        if (mAdapter == null || mType == null || mTargetId == null) return;
        // Every stored message of the conversation loads at once here, while the kit's fragment
        // loads history in pages and fetches older ones as the list is pulled down.
        mAdapter.setMessages(RongIMClient.getMessages(mType, mTargetId));
        if (isResumed()) RongIMClient.clearMessagesUnreadStatus(mType, mTargetId);
        mListView.setSelection(mAdapter.getCount() - 1);
    }

    private void onEvent(Object event) {
        Message m = event instanceof Message ? (Message) event
                : event instanceof Event.OnMessageSendErrorEvent ? ((Event.OnMessageSendErrorEvent) event).getMessage() : null;
        if (m != null && m.getConversationType() == mType && m.getTargetId() != null && m.getTargetId().equals(mTargetId)) refresh();
    }

    /** Sends each picked image (uri string) as an ImageMessage to this conversation. */
    public void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin) {
        for (Map.Entry<String, Integer> entry : selectedMedias.entrySet()) {
            Uri uri = Uri.parse(entry.getKey());
            // The origin flag is ignored here, and the picked uri also serves as the thumbnail,
            // while the kit sends the full-size image only when origin is true and a compressed
            // one otherwise.
            RongIMClient.getInstance().sendImageMessage(mType, mTargetId, ImageMessage.obtain(uri, uri), null, null,
                    new RongIMClient.SendImageMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                            RongContext.getInstance().getEventBus().post(message);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode code) {
                            RongContext.getInstance().getEventBus().post(new Event.OnMessageSendErrorEvent(message, code));
                        }

                        @Override
                        public void onSuccess(Message message) {
                            RongContext.getInstance().getEventBus().post(message);
                        }

                        @Override
                        public void onProgress(Message message, int progress) {
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mExtension != null) mExtension.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mType != null) {
            RongContext.getInstance().setOpenConversation(mType, mTargetId);
            refresh();
        }
    }

    @Override
    public void onPause() {
        if (RongContext.getInstance().isOpen(mType, mTargetId)) RongContext.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(subscriber);
        super.onDestroyView();
    }
}
