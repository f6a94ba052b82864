/*
 * Shows the Rong IM conversation list with custom click handling and profile lookups from the app
 * server. onCreate installs the list behavior listener and a receive listener; onStart applies the
 * list URI and registers the fragment as the user info provider. Clicking a row checks the block
 * status over HTTP before opening the chat, tapping a portrait fetches the user's role to pick a
 * profile screen, and long-pressing offers removal. getConversationList pins two fixed
 * conversations one after the other and only then loads and returns the list. Requests send the
 * token stored under PERSONAL_TOKEN and need the fragment attached, since getActivity() is used
 * throughout.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SubConversationListFragment extends ConversationListFragment implements RongIM.UserInfoProvider {

    Context context;
    private int lv;

    /**
     * Each message delivered here re-applies the list URI, whatever its content, on the looper of
     * the thread that created the fragment.
     */
    Handler  handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            setUri();


        }
    };

    public SubConversationListFragment() {

    }

    public SubConversationListFragment(Context context) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Installed through a static RongIM setter, so each later onCreate replaces the listener
        // set here.
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {

                // goDetail runs only when ActivityUtils.isFastClick() returns true; otherwise the
                // tap does nothing.
                if (ActivityUtils.isFastClick()){
                    goDetail(targetId);

                }

                return true;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {


                return true;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {

                // The title is read back from the rendered row view; rows whose title equals
                // either of the two fixed strings get no removal dialog, so they cannot be removed
                // from here.
                if (!((TextView) view.findViewById(R.id.rc_conversation_title)).getText().toString().equals("1美官方")&&!((TextView) view.findViewById(R.id.rc_conversation_title)).getText().toString().equals("1美张三")){
                    buildMultiDialog(uiConversation);

                }
                return true;
            }

            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {


                // A row click goes through selectBlacklist, which refreshes the peer's cached
                // profile and opens the chat only if the server reports no block.
                selectBlacklist(uiConversation.getConversationTargetId(),uiConversation.getUIConversationTitle());


                return true;
            }
        });

        /**
         * 设置接收消息的监听器。
         */
        RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

            /**
             * 收到消息的处理。
             * @param message 收到的消息实体。
             * @param i 剩余未拉取消息数目。
             */
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i) {

                // For every incoming message this logs up to 20 private conversations updated
                // before now; the result is used only for logging.
                Log.i("xxx111",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

                RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {


                        Log.i("xxx111","+++"+conversations.size()+"+++"+conversations);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                }, System.currentTimeMillis(), 20, Conversation.ConversationType.PRIVATE);






                return false;
            }


        });

        // The same page query as in the receive listener, run once at creation and only logged.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {


                Log.i("xxx111","+++"+conversations.size()+"+++"+conversations);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, System.currentTimeMillis(), 20, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Shows a one-item options popup; choosing it removes this conversation, since the clicked
     * index is ignored, and success or failure is only logged.
     */
    private void buildMultiDialog(final UIConversation uiConversation) {

        final String[] items = {"从会话列表中移除"};
        OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                        Log.i("xxx111","----------移除成功---------");

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        Log.i("xxx111","----------移除失败---------");

                    }
                });
            }
        }).show();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The URI is set on every start, before the provider is registered, so the shown
        // conversation types are reapplied each time the fragment starts again.
        setUri();
        // From here on getUserInfo below is asked for profiles; it answers later through the
        // cache, not by its return value.
        RongIM.setUserInfoProvider(this,true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Pins the private conversation with target id 66, then the one with 666, and only after both
     * succeed fetches conversations of the requested types. A failure at either pin or at the
     * fetch calls callback.onError and ends the chain. On success nulls are dropped, so [a, null,
     * b] becomes [a, b], and a null or empty result gives an empty list; if the activity is gone
     * or finishing, the callback is never called. isNeedToSetCache is not used.
     */
    @Override
    public void getConversationList(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback, boolean isNeedToSetCache) {

        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, "66", true, true, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onError(RongIMClient.ErrorCode code) {

                Log.i("xxx111", "setConversationToTop"+code.getMessage());
                if (callback != null) {
                    callback.onError();
                }


            }

            @Override
            public void onSuccess(Boolean arg0) {
                // 置顶成功后继续置顶下一个会话

                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, "666", true, true, new RongIMClient.ResultCallback<Boolean>() {

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {

                        Log.i("xxx111", "setConversationToTop"+code.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }


                    }

                    @Override
                    public void onSuccess(Boolean arg0) {
                        // 置顶完成后加载会话列表

                        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                            @Override
                            public void onSuccess(List<Conversation> conversations) {

                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (callback != null) {
                                        List<Conversation> newConversations = new ArrayList<>();
                                        if (conversations != null && conversations.size() > 0) {
                                            for (Conversation item : conversations) {
                                                if (item == null)
                                                    continue;

                                                newConversations.add(item);
                                                Log.i("xxx111", "-------------------" + item.getTargetId());

                                            }
                                        }

                                        callback.onResult(newConversations);
                                    }
                                }

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        }, conversationTypes);


                    }

                });

            }

        });

    }

    public void setUri() {
        /**
         * 构建会话列表的 URI。
         * 通过设置 ConversationListFragment 的 URI，你可以加载不同会话类型的列表。
         */
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话是否聚合显示。
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                .build();

        setUri(uri);
    }

    /**
     * Always returns null at once; the profile reaches the kit later, when getUserInfoById
     * succeeds and calls refreshUserInfoCache.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        /* 通过 userId 从您的服务器获取用户信息 */
        Log.i("RongLog", "getUserInfo: id ===================== " + userId);
        //在这里做网络请求，在网络请求成功之后，手动将数据添加到缓存中
        findUserByIdFromServer(userId);
        return null;
    }

    /**
     * 根据用户id 获取 用户信息
     * @param userId
     */
    public void findUserByIdFromServer(String userId) {
        getUserInfoById(userId);
    }


    /**
     * 获取到用户的info
     */
    private void getUserInfoById(final String userId) {

        // The stored token is coerced to a String by concatenation with an empty string; when
        // nothing is stored, the default empty string is sent.
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId,
                ""+SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The body's data is turned into text and parsed again with Gson; only
                        // when both the detail and its inner data exist is a UserInfo built from
                        // nickname and avatar and written into the user cache.
                        UserDetail detail = new Gson().fromJson(""+response.body().getData(), UserDetail.class);

                        if (detail!=null&&detail.getData()!=null){

                            UserInfo userInfo = new UserInfo(userId, detail.getData().getNickname(), Uri.parse(detail.getData().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);

                        }

                    }

                    // Failures are ignored, leaving the cache unchanged.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });




    }

    /**
     * Starts two independent requests, the profile refresh and the block check, which may finish
     * in either order.
     */
    private void selectBlacklist(final String userId, final String title) {
        getUserInfoById(userId);

        HttpUtils.getInstance().create(ApiService.class).selectBlacklist(userId,""+SPUtils.get(getActivity(),"PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


                        try {
                            // The stringified data is parsed as a JSON object whose own data key
                            // decides: a value of 0 reads back as "0" and opens a private chat
                            // titled with the row title, while any other value shows a toast
                            // saying the peer has blacklisted the user.
                            JSONObject object = new JSONObject(""+response.body().getData());

                            String data = ""+object.getString("data");


                            if (data.equals("0")){


                                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, userId, title);

                            }else {

                                ToastUtil.ToastMsgShort(getActivity(), "对方把你加入了黑名单");

                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing data key lands here, and the exception
                            // message is shown as a toast.
                            e.printStackTrace();
                            ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });



    }

    /**
     * Picks the screen by the fetched role: roles 1 and 5 open UserDetailActivity, role 2 opens
     * GuWenDetailActivity, and any other role or missing data does nothing. Both screens get the
     * id under the userId extra.
     */
    private void goDetail(final String userId) {

        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId,""+SPUtils.get(getActivity(),"PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        UserDetail    detail = new Gson().fromJson(""+response.body().getData(), UserDetail.class);

                        if (detail!=null&&detail.getData()!=null) {

                            if (detail.getData().getUserRole()==1||detail.getData().getUserRole()==5){

                                startActivity(new Intent().putExtra("userId", userId).setClass(getActivity(), UserDetailActivity.class));

                            }else if (detail.getData().getUserRole()==2){

                                startActivity(new Intent().putExtra("userId", userId).setClass(getActivity(), GuWenDetailActivity.class));

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
                    }
                });

    }

}
