/*
 * Customizes the Rong SDK conversation screen: it supplies SubConversationAdapter for the message
 * list, keeps the target id from the conversation Uri, and replaces image sending. onImageResult
 * sends each picked image as a private-chat image message to that target, first firing a follow
 * request to the app API, and relays attach, progress and result callbacks to the SDK event bus.
 * filterSentMessage handles each send result: it notifies the global send listener, inserts an
 * information notice for seven kinds of error, and posts error or success events for message types
 * whose tag flag has bit 1 set. initFragment must run before onImageResult, because it sets
 * mTargetId.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.net.Uri;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.SPUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationFragmentX extends ConversationFragment {

    /**
     * Read from the "targetId" query parameter in initFragment; null if the Uri lacks it.
     */
    String mTargetId;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new SubConversationAdapter(context);
    }

    Uri uri;

    @Override
    protected void initFragment(Uri uri) {
        // The base fragment is set up first, then the Uri and target id are stored.
        super.initFragment(uri);
        this.uri = uri;
        mTargetId = uri.getQueryParameter("targetId");
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> imageMap, boolean origin) {
        // LinkedHashMap iterates in insertion order, so images are sent in the order they were
        // picked; only the keys (paths) are read.
        for (Map.Entry<String, Integer> entry : imageMap.entrySet()) {
            String imagePath = entry.getKey();
            // The same Uri is passed as both arguments.
            ImageMessage imgMsg = ImageMessage.obtain(Uri.parse(imagePath),
                    Uri.parse(imagePath));
            // One progress event per image, updated in place and posted again on each onProgress
            // call for that upload.
            final RongIMClient.ResultCallback.Result result = new RongIMClient.ResultCallback.Result<>();
            result.t = new Event.OnReceiveMessageProgressEvent();
            // Runs once per image, so picking three images sends three follow requests.
            setYmCounselorAttention(mTargetId);
            // Always sends as a private chat to mTargetId, with empty push content and push data
            // strings.
            RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, imgMsg, "", "", new RongIMClient.SendImageMessageCallback() {

                @Override
                public void onAttached(Message message) {
                    // Posting the attached message lets it appear in the list before the upload
                    // finishes.
                    RongContext.getInstance().getEventBus().post(message);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    // A non-null code marks the error path in filterSentMessage.
                    filterSentMessage(message, code);
                }

                @Override
                public void onSuccess(Message message) {
                    // A null code means success in filterSentMessage.
                    filterSentMessage(message, null);
                }

                @Override
                public void onProgress(Message message, int i) {
                    if (result.t != null) {
                        ((Event.OnReceiveMessageProgressEvent) result.t).setMessage(message);
                        ((Event.OnReceiveMessageProgressEvent) result.t).
                                setProgress(i);
                        RongContext.getInstance().getEventBus().post(result.t);
                    }
                }
            });
        }
    }

    /**
     * Decides between the error path and the success path. If the global send listener returns
     * true, the error handling is skipped and the success branch runs instead, even for a failed
     * send.
     */
    private void filterSentMessage(Message message, RongIMClient.ErrorCode code) {
        boolean sentResult = false;
        if (RongContext.getInstance().getOnSendMessageListener() != null) {
            RongIM.SentMessageErrorCode processCode = null;
            if (code != null)
                processCode = RongIM.SentMessageErrorCode.setValue(code.getValue());
            sentResult = RongContext.getInstance().getOnSendMessageListener().onSent(message, processCode);
        }
        // The error path needs a code, a listener that did not return true, and a code other than
        // RC_MSG_REPLACED_SENSITIVE_WORD; that code goes to the success branch.
        if ((code != null && !sentResult)
                && code != RongIMClient.ErrorCode.RC_MSG_REPLACED_SENSITIVE_WORD) {
            // Only these seven codes add a visible notice; other errors go straight to the event
            // posting below.
            if (code.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION) || code.equals(RongIMClient.ErrorCode.NOT_IN_GROUP) || code.equals(RongIMClient.ErrorCode.NOT_IN_CHATROOM) || code.equals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) || code.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP) || code.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM) || code.equals(RongIMClient.ErrorCode.KICKED_FROM_CHATROOM)) {
                InformationNotificationMessage informationNotificationMessage = null;
                if (code.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_info_not_in_discussion));
                else if (code.equals(RongIMClient.ErrorCode.NOT_IN_GROUP))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_info_not_in_group));
                else if (code.equals(RongIMClient.ErrorCode.NOT_IN_CHATROOM))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_info_not_in_chatroom));
                else if (code.equals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_rejected_by_blacklist_prompt));
                else if (code.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_info_forbidden_to_talk));
                else if (code.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_forbidden_in_chatroom));
                else if (code.equals(RongIMClient.ErrorCode.KICKED_FROM_CHATROOM))
                    informationNotificationMessage = InformationNotificationMessage.obtain(this.getResources().getString(R.string.rc_kicked_from_chatroom));

                // Inserts the notice into the same conversation under the original sender id, with
                // no result callback.
                RongIM.getInstance().insertMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(), informationNotificationMessage, null);
            }
            final MessageContent messageContent = message.getContent();

            // Without content there is no MessageTag to check, so the method logs and returns
            // without posting an error event.
            if (messageContent == null) {
                RLog.e("ConversationFragment", "filterSentMessage content is null");
                return;
            }

            MessageTag messageTag = messageContent.getClass().getAnnotation(MessageTag.class);

            // Bit 1 of the flag selects which types get the error event; for CardMessage, 3 & 1 ==
            // 1, so it is posted.
            if (messageTag != null && (messageTag.flag() & 1) == 1) {
                RongContext.getInstance().getEventBus().post(new Event.OnMessageSendErrorEvent(message, code));
            }
        } else {
            if (message != null) {
                MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);

                // Canceled messages are not reposted; all others of a flagged type are posted so
                // the list refreshes their sent state.
                if (messageTag != null && (messageTag.flag() & 1) == 1
                        && message.getSentStatus().getValue() != Message.SentStatus.CANCELED.getValue()) {

                    RongContext.getInstance().getEventBus().post(message);
                }
            }
        }
    }

    /**
     * Sends the follow request with the "PERSONAL_TOKEN" value from SPUtils, defaulting to "", and
     * uses the empty-string concatenation to make it a String. Both callbacks are empty, so the
     * result does not affect image sending.
     */
    private void setYmCounselorAttention(String ymCounselorId) {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.setYmCounselorAttention(ymCounselorId, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }
        });
    }
}
