/*
 * A list-adapter variant for private conversations that inflates the same custom row and adds a
 * level badge fetched by a user-info request on each bind. newView saves the Context and tags the
 * row with a standalone holder. bindView hides the badge, starts the request and then calls the
 * stock adapter's binding. Each request stores a fresh token object on the badge, and a response
 * is applied only while its token is still the current one. That way the newest bind of a reused
 * row wins.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.SPUtils;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class SubConversationListAdapter2 extends ConversationListAdapter {
    /**
     * Only newView sets it, not the constructor. findUserByIdFromServer reads it for the token
     * lookup and the drawables.
     */
    Context context;

    /**
     * Nothing in this class adds to it; bindView takes the id from the conversation itself.
     */
    List<String> userIds=new ArrayList<>();

    /**
     * The Context goes only to the stock adapter; the field above stays null until newView runs.
     */
    public SubConversationListAdapter2(Context context) {
        super(context);
    }

    /**
     * Inflated without a parent. The holder keeps every view that bindView and the badge lookup
     * need.
     */
    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_my_conversation, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.rc_conversation_title);
        holder.time = (TextView) view.findViewById(R.id.rc_conversation_time);
        holder.content = (TextView) view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = (ImageView) view.findViewById(R.id.rc_conversation_status);
        holder.lvTv = (TextView) view.findViewById(R.id.lv_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // The level request is sent before super.bindView runs; the badge is hidden here and is
        // shown only when the response arrives.
        holder.lvTv.setVisibility(View.GONE);
        // Sent on every bind with no caching, so a row that is bound again fetches again.
        findUserByIdFromServer(holder.lvTv,data.getConversationTargetId());
        super.bindView(v, position, data);
    }
    /**
     * Does not extend any SDK holder; it only groups this row's views.
     */
    class ViewHolder {
        public TextView title;

        public TextView time;

        public TextView content;

        public ImageView notificationBlockImage;

        public ImageView readStatus;
        TextView lvTv;

        protected ViewHolder() {}
    }


    public void findUserByIdFromServer(final  TextView lvTv,String id) {


        // A new object is made on every call and compared by identity. Even two binds for the same
        // target are told apart, and only the later response is applied.
        final Object token = new Object();
        // Stored under the R.id.lv_tv key so it does not use the view's plain tag.
        lvTv.setTag(R.id.lv_tv, token);
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoById(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A later bind has replaced the token, so this response is stale and is dropped.
                if (lvTv.getTag(R.id.lv_tv) != token) {
                    return;
                }

                // The payload is stringified before Gson parses it. A null payload becomes "null",
                // which parses to null and leaves the badge hidden.
                UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);

                if (userDetail != null && userDetail.getData() != null) {
                    lvTv.setVisibility(View.VISIBLE);
                    // These two ids show the 官方 badge before any level or role check.
                    if(userDetail.getData().getId()==66 || userDetail.getData().getId()==666){
                        lvTv.setText("官方");
                        lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.guanwang));
                    }else {

                        // A role of 2 is required for every level badge. Levels 1–3 use lv_xia_bg,
                        // levels 4–6 use lv_zhong_bg and levels 7–10 use lv_shang_bg. For example,
                        // level 8 with role 2 shows "八级" on lv_shang_bg.
                        if (userDetail.getData().getLevel() == 1 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("一级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_xia_bg));
                        } else if (userDetail.getData().getLevel() == 2 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("二级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_xia_bg));
                        } else if (userDetail.getData().getLevel() == 3 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("三级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_xia_bg));
                        } else if (userDetail.getData().getLevel() == 4 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("四级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_zhong_bg));
                        } else if (userDetail.getData().getLevel() == 5 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("五级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_zhong_bg));
                        } else if (userDetail.getData().getLevel() == 6 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("六级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_zhong_bg));
                        } else if (userDetail.getData().getLevel() == 7 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("七级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_shang_bg));
                        } else if (userDetail.getData().getLevel() == 8 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("八级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_shang_bg));
                        } else if (userDetail.getData().getLevel() == 9 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("九级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_shang_bg));
                        } else if (userDetail.getData().getLevel() == 10 && userDetail.getData().getUserRole() == 2) {
                            lvTv.setText("十级");
                            lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.lv_shang_bg));
                        } else {
                            // Any other level or role undoes the visibility set above.
                            lvTv.setVisibility(View.GONE);
                        }
                    }

                }
            }

            // Failures are ignored; the badge stays as bindView left it, hidden.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });


    }
}
