/*
 * Renders private-conversation rows through the SDK's stock private provider and adds a level
 * badge for each target user. newView inflates a custom row layout and tags it with a holder that
 * extends the stock holder with the badge view. bindView sends a user-info request for the row's
 * target and then lets the stock code fill in the title, time and content. The response is matched
 * to its row through the badge's tag, because rows are reused while requests are still running.
 * getTitle also records each target id it is asked for in userIds, which refresh can replace.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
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
import io.rong.imkit.widget.provider.PrivateConversationProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class SubConversationListAdapter extends PrivateConversationProvider {
    /**
     * Saved by newView. findUserByIdFromServer needs it for the token lookup and the badge
     * drawables, so no bind may happen before a newView.
     */
    Context context;

    /**
     * Target ids in the order getTitle was asked for them; bindView takes the id from the
     * conversation itself.
     */
    List<String> userIds=new ArrayList<>();

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context=context;
        // Inflated with no parent, so the root layout params in the layout file are not applied
        // here.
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

    /**
     * Replaces the list by reference, so later getTitle calls append to the list that was passed
     * in.
     */
    public void refresh(List<String> userIds) {
        this.userIds = userIds;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {

        ViewHolder holder = (ViewHolder) v.getTag();
        // Starts the level lookup before super.bindView fills the standard fields. The badge is
        // hidden now and only set later, when the response arrives.
        findUserByIdFromServer(holder.lvTv,data.getConversationTargetId());
        super.bindView(v, position, data);
    }

    /**
     * This override and getPortraitUri both delegate unchanged to the stock provider.
     */
    @Override
    public Spannable getSummary(UIConversation data) {
        return super.getSummary(data);
    }

    @Override
    public String getTitle(final String targetId) {
        // Each call appends, so a target asked for twice appears twice.
        userIds.add(targetId);
        return super.getTitle(targetId);
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        return super.getPortraitUri(targetId);
    }

    /**
     * Extends the stock holder so that one tagged object carries both the stock views and the
     * badge.
     */
    class ViewHolder extends PrivateConversationProvider.ViewHolder {

        TextView lvTv;
    }

    /**
     * Looks up the user with the stored "PERSONAL_TOKEN"; appending "" turns a missing value into
     * "". On failure, or when the body yields no data, the badge stays hidden.
     */
    public void findUserByIdFromServer(final TextView lvTv, final String id) {
        // The tag ties the badge to the target this row currently shows; a later bind for another
        // target overwrites it.
        lvTv.setTag(id);
        lvTv.setVisibility(View.GONE);


        // A request goes out on every bind and nothing is cached, so scrolling back to a row
        // fetches its data again.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class)
                .getUserInfoById(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The row was rebound to another target while this request was running. The answer
                // belongs elsewhere and is dropped.
                if (!id.equals(lvTv.getTag())) {
                    return;
                }

                // The data payload is turned into a string and parsed by Gson. A null payload
                // becomes "null", which Gson parses to null, so the badge stays hidden.
                UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);

                if (userDetail != null && userDetail.getData() != null) {
                    lvTv.setVisibility(View.VISIBLE);
                    // These two ids get the 官方 badge whatever their level or role.
                    if(userDetail.getData().getId()==66 || userDetail.getData().getId()==666){
                        lvTv.setText("官方");
                        lvTv.setBackgroundDrawable(context.getDrawable(R.mipmap.guanwang));
                    }else {

                        // Only role 2 gets a level badge. Levels 1–3 use lv_xia_bg, levels 4–6 use
                        // lv_zhong_bg and levels 7–10 use lv_shang_bg. For example, level 5 with
                        // role 2 shows "五级" on lv_zhong_bg.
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
                            // Level 0, a level above 10, or any role other than 2 hides the badge
                            // again after it was made visible above.
                            lvTv.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Failures are ignored, so the badge stays hidden from the start of the lookup.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });


    }
}
