// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationListFragment): a plain conversation list.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The conversations of the types named in the URI's query (rong://<pkg>/conversationlist?private=..),
 * reloaded when the URI is set and when a message or user info arrives. A tap goes to the
 * behaviour listener, else opens the conversation; a long press goes to the listener.
 */
public class ConversationListFragment extends Fragment {
    private Conversation.ConversationType[] mTypes = {Conversation.ConversationType.PRIVATE};
    private ConversationListAdapter mAdapter;
    private final RongContext.EventBus.Subscriber subscriber = event -> {
        if (event instanceof Message || event instanceof UserInfo) load();
    };

    public void setUri(Uri uri) {
        List<Conversation.ConversationType> types = new ArrayList<>();
        // Only the parameter names choose the types here. In the RongCloud kit, each value says
        // whether that type is shown aggregated; here the values are ignored, so every chosen type
        // lists each conversation separately.
        for (String name : uri.getQueryParameterNames())
            for (Conversation.ConversationType t : Conversation.ConversationType.values())
                if (t.getName().equals(name.toLowerCase(Locale.US))) types.add(t);
        mTypes = types.toArray(new Conversation.ConversationType[0]);
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        mAdapter = new ConversationListAdapter(inflater.getContext());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation c = mAdapter.getItem(position);
            RongIM.ConversationListBehaviorListener l = RongContext.getInstance().getConversationListBehaviorListener();
            if (l == null || !l.onConversationClick(getActivity(), view, c))
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getConversationTargetId(), c.getUIConversationTitle());
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener l = RongContext.getInstance().getConversationListBehaviorListener();
            return l != null && l.onConversationLongClick(getActivity(), view, mAdapter.getItem(position));
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongContext.getInstance().getEventBus().register(subscriber);
        load();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(subscriber);
        super.onDestroyView();
    }

    private void load() {
        if (mAdapter == null) return;
        getConversationList(mTypes, new IHistoryDataResultCallback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> data) {
                mAdapter.setConversations(data);
            }

            @Override
            public void onError() {
            }
        }, true);
    }

    public void getConversationList(Conversation.ConversationType[] conversationTypes,
                                    final IHistoryDataResultCallback<List<Conversation>> callback, boolean isNeedToSetCache) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callback.onResult(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError();
            }
        }, conversationTypes);
    }
}
