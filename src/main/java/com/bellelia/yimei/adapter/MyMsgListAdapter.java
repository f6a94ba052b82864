/*
 * Binds each Conversation to a row showing name, avatar, badge, latest message, time and unread
 * count. User data comes from a per-id cache. A miss shows the raw id and launcher icon, stores
 * the id with a null value as pending, and starts one request. A good result stores the data and
 * redraws all rows; a failure or empty result drops the entry so a later bind asks again. refresh
 * with user details writes nickname and avatar into the cache without a request. Clicks pass the
 * row's current position and id to MyMsgOnClickListener.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyMsgOnClickListener;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.CircleImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Conversation list of MsgFragment. Positions 0 and 1 are the official accounts (a Conversation
 * holding only the sender id "66" / "666"); the rest are private chats keyed by target id. Names,
 * avatars and badges come from getUserInfoById, fetched once per id and cached here. Tap opens
 * the chat, the avatar the profile, a long press on a private chat offers removal.
 */
public class MyMsgListAdapter extends RecyclerView.Adapter<MyMsgListAdapter.MyViewHolder> {
    /**
     * Indexed by level minus one: level 1 is "一级" and level 10 is "十级". The bind checks the 1 to
     * 10 range before indexing.
     */
    private static final String[] LEVELS = {"一级", "二级", "三级", "四级", "五级", "六级", "七级", "八级", "九级", "十级"};
    Context context;
    List<Conversation> list;
    LinearLayoutManager layoutManager;
    MyMsgOnClickListener listener;
    /** User id → user data from the server; an id present with null data is being fetched. */
    private Map<String, UserDetail.DataBean> users = new HashMap<>();

    public MyMsgListAdapter(Context context, List<Conversation> list, LinearLayoutManager layoutManager, MyMsgOnClickListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public void refresh(List<Conversation> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Called with fresh user data (e.g. before opening a chat): updates that user's rows. */
    public void refresh(List<Conversation> list, String userId, String nickname, String avatar) {
        // A null result covers both an absent id and a pending one. A new object is stored in
        // either case; if a fetch was pending, its result later replaces this object.
        UserDetail.DataBean user = users.get(userId);
        if (user == null) {
            user = new UserDetail.DataBean();
            users.put(userId, user);
        }
        user.setNickname(nickname);
        user.setAvatar(avatar);
        refresh(list);
    }

    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // The second argument is a count: with 5 rows, removing position 1 leaves 4 rows and
        // rebinds 3 of them, from position 1 on.
        notifyItemRangeChanged(position, list.size() - position);
    }

    /** The official rows carry only a sender id; the others are keyed by their target id. */
    private String userIdAt(int position) {
        Conversation conversation = list.get(position);
        // The target id is used when present; rows without one fall back to the sender id.
        return conversation.getTargetId() != null ? conversation.getTargetId() : conversation.getSenderUserId();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final String userId = userIdAt(position);
        final boolean official = userId.equals("66") || userId.equals("666");
        Conversation conversation = list.get(position);
        UserDetail.DataBean user = users.get(userId);
        if (user == null) {
            // containsKey tells a pending id, present with null, from an unknown one, so a row
            // bound again while the request is open sends no second request.
            if (!users.containsKey(userId)) {
                getUserInfoById(userId);
            }
            holder.name.setText(userId);
            holder.avatar.setImageResource(R.mipmap.ic_launcher);
            holder.lvTv.setVisibility(View.GONE);
        } else {
            holder.name.setText(user.getNickname());
            GlideLoadUtils.getInstance().glideLoadAvatar(context, user.getAvatar(), holder.avatar);
            // The official badge takes precedence over any level badge.
            if (official) {
                holder.lvTv.setVisibility(View.VISIBLE);
                holder.lvTv.setText("官方");
                holder.lvTv.setBackgroundResource(R.mipmap.guanwang);
            } else if (user.getUserRole() == 2 && user.getLevel() >= 1 && user.getLevel() <= 10) {
                holder.lvTv.setVisibility(View.VISIBLE);
                holder.lvTv.setText(LEVELS[user.getLevel() - 1]);
                // Levels 1 to 3 use lv_xia_bg, 4 to 6 lv_zhong_bg, and 7 to 10 lv_shang_bg; e.g.
                // level 5 shows "五级" on lv_zhong_bg.
                holder.lvTv.setBackgroundResource(user.getLevel() <= 3 ? R.mipmap.lv_xia_bg
                        : user.getLevel() <= 6 ? R.mipmap.lv_zhong_bg : R.mipmap.lv_shang_bg);
            } else {
                holder.lvTv.setVisibility(View.GONE);
            }
        }
        MessageContent latest = conversation.getLatestMessage();
        // Text messages show their content; any other message type shows "[消息]", and a row with no
        // message shows nothing.
        if (latest instanceof TextMessage) {
            holder.content.setText(((TextMessage) latest).getContent());
        } else {
            holder.content.setText(latest != null ? "[消息]" : "");
        }
        // The sent time is in milliseconds since the epoch and is formatted in the device's
        // default time zone; a time of 0 or less leaves the field blank.
        holder.time.setText(conversation.getSentTime() > 0
                ? new SimpleDateFormat("MM-dd HH:mm").format(new Date(conversation.getSentTime())) : "");
        int unread = conversation.getUnreadMessageCount();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7"; at 0 the badge is
        // hidden.
        holder.unread.setText(unread > 99 ? "99+" : unread + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name passed is whatever the row shows, so it is the raw id while the user
                // data is still pending.
                listener.chat(holder.getLayoutPosition(), userId, holder.name.getText().toString());
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goDetail(userId);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false on official rows leaves the long press unconsumed and offers no
                // removal.
                if (official) {
                    return false;
                }
                listener.remove(holder.getLayoutPosition(), userId);
                return true;
            }
        });
    }

    private void getUserInfoById(final String userId) {
        // Marked pending before the request goes out, which blocks duplicate requests from other
        // binds.
        users.put(userId, null);
        HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoById(userId, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The body's data is turned into a string and parsed as UserDetail JSON;
                        // the body must be non-null. notifyDataSetChanged redraws every row, since
                        // several rows may share the id.
                        UserDetail userDetail = new Gson().fromJson("" + response.body().getData(), UserDetail.class);
                        if (userDetail != null && userDetail.getData() != null) {
                            users.put(userId, userDetail.getData());
                            notifyDataSetChanged();
                        } else {
                            // An empty result is dropped rather than cached, so the id is fetched
                            // again on the next bind.
                            users.remove(userId);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Forgotten, so the next bind asks again.
                        users.remove(userId);
                    }
                });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name, lvTv, content, time, unread;

        MyViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name_tv);
            lvTv = view.findViewById(R.id.lv_tv);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            unread = view.findViewById(R.id.unread_tv);
        }
    }
}
