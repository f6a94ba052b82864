/*
 * Shows a list of cards in a RecyclerView, followed by one footer row, or a single placeholder row
 * when the list is empty. Each card row lists its projects as freshly inflated sub-rows and marks
 * those whose ids appear in the card's used ids. The whole row switches between a normal look and
 * a grey look when the card's status is 2. The view holder keeps the layout's original drawables
 * and colors, so a recycled row can be turned back from grey. refresh replaces the whole list and
 * redraws every row.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.CardGuWenActivity;
import com.bellelia.yimei.bean.CardBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Rows shown by the adapter. refresh replaces this reference rather than copying the list, so
     * every bind reads the caller's list.
     */
    List<CardBean.DataBean.RowsBean> list;

    LinearLayoutManager layoutManager;
    String status = "0";
    MyOnItemCallBackListener myOnItemCallBackListener;


    public CardListAdapter(Context context,String status, LinearLayoutManager ll, List<CardBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = ll;
        this.status = status;
        this.myOnItemCallBackListener = myOnItemCallBackListener;

    }

    /**
     * Swaps in the new list and rebinds all rows, with no per-item change notifications.
     */
    public void refresh(List<CardBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static final int TYPE_CONTENT = 0;     //普通布局
    private static final int TYPE_FOOTER = 1;   //脚布局
    private static final int TYPE_NODATA = 2;   //无数据布局


    /**
     * With three cards, getnumber is 4, so positions 0 to 2 are content and 3 is the footer. An
     * empty list yields one row, and it is the placeholder because the empty check comes first.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each view type maps to its own layout and holder. onBindViewHolder relies on content
        // rows getting a MyViewHolder for its cast.
        if (viewType == TYPE_NODATA) {//无数据布局
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {//脚布局
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_new, viewGroup, false);
        return new CardListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer and placeholder rows have nothing to bind. Only content positions index into
        // list, since the footer position equals list.size().
        if(getItemViewType(i) != TYPE_NODATA && getItemViewType(i) != TYPE_FOOTER){
            CardListAdapter.MyViewHolder holder = (CardListAdapter.MyViewHolder) viewHolder;
            holder.title1.setText(list.get(i).getCardName());
            holder.title2.setText(list.get(i).getCardRemark());
            // Project names in projectDesc line up by index with the ids in cardIds. With cardIds
            // "7,9", projectDesc "A,B" and usedCardIds "9", sub becomes ",B,": A shows as available
            // and B as used.
            String[] payServiceIds = list.get(i).getProjectDesc().split(",");
            // Collects the names of used projects, each wrapped in commas, for the membership test
            // below.
            StringBuilder sub = new StringBuilder();
            // With no used ids, sub stays empty and every project is shown as available.
            if(!StringUtil.isEmpty(list.get(i).getUsedCardIds())){
                List<String> suList = new ArrayList<>();
                String[] usedCardIds = list.get(i).getUsedCardIds().split(",");
                String[] cardIds = list.get(i).getCardIds().split(",");
                // The count comes from the number of entries in usedCardIds, not from how many of
                // them matched cardIds.
                holder.myCardidsTv.setText("已用" + usedCardIds.length + "项");
                for (int j = 0; j < usedCardIds.length; j++) {
                    String usedCardId = usedCardIds[j];
                    // Assumes projectDesc has an entry for every position of cardIds, because the
                    // index k found here is used to read payServiceIds.
                    for(int k = 0;k<cardIds.length;k++){
                        String cardId = cardIds[k];
                        if(cardId.equals(usedCardId)){
                            sub.append(",").append(payServiceIds[k]).append(",");
                        }
                    }
                }
            }else{
                holder.myCardidsTv.setText("已用0项");
            }


            // The holder is recycled, so the old project sub-rows are cleared before new ones are
            // added; without this, sub-rows would pile up on each bind.
            holder.addProjectLL.removeAllViews();
            for (int j = 0; j < payServiceIds.length; j++) {
                String payServiceId = payServiceIds[j];
                // sub wraps each used name in commas, so a project counts as used when its
                // comma-wrapped name appears in that string.
                if (sub.toString().contains("," + payServiceId + ",")) {
                    // Status 2 selects the grey palette for sub-rows. The third argument tells
                    // whether the project is still available.
                    if (list.get(i).getStatus() != 2) {
                        addSubCardView(holder.addProjectLL, payServiceId, false, false);
                    } else {
                        addSubCardView(holder.addProjectLL, payServiceId, false, true);
                    }
                } else {
                    if (list.get(i).getStatus() != 2) {
                        addSubCardView(holder.addProjectLL, payServiceId, true, false);
                    } else {
                        addSubCardView(holder.addProjectLL, payServiceId, true, true);
                    }
                }


            }
            holder.address.setText(list.get(i).getEaraCity());
            // Both branches set every styled view, so a recycled holder never keeps the look of
            // the card it showed before.
            if (list.get(i).getStatus() != 2) {
                // Only cards whose status is not 2 open CardGuWenActivity on tap. The other branch
                // clears the listener so that a recycled row does not keep it.
                holder.shiyongTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, CardGuWenActivity.class));
                    }
                });
                holder.shiyongTv.setText("立即使用");
                holder.addressImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_address));
                // Restores the originals captured in MyViewHolder, undoing a grey look that an
                // earlier bind may have applied.
                holder.cardImg.setImageDrawable(holder.cardDrawable);
                holder.cardRbImg.setImageDrawable(holder.cardRbDrawable);
                holder.bottomLL.setBackgroundDrawable(holder.bottomDrawable);
                holder.myCardidsTv.setTextColor(holder.myCardidsColors);
                holder.shiyongTv.setTextColor(holder.shiyongColors);
                holder.title1.setTextColor(holder.title1Colors);
                holder.title2.setTextColor(holder.title2Colors);
            } else {
                holder.shiyongTv.setOnClickListener(null);

                holder.cardImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_avatar2));
                holder.cardRbImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_rb2));
                holder.bottomLL.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.card_bot2));
                holder.myCardidsTv.setTextColor(context.getResources().getColor(R.color.d6d7));
                holder.shiyongTv.setTextColor(context.getResources().getColor(R.color.c999));
                holder.title1.setTextColor(context.getResources().getColor(R.color.c999));
                holder.title2.setTextColor(context.getResources().getColor(R.color.c999));
                holder.shiyongTv.setText("已用完");
                holder.addressImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_address_hui));
            }
        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();


    }

    /**
     * Inflates one project sub-row and appends it to ll. status true shows the card_y icon with
     * plain text; false shows card_n and strikes the name through. isLose switches both cases to
     * the grey text color and to the icons ending in 2.
     */
    void addSubCardView(LinearLayout ll, String name, boolean status, boolean isLose) {//true可用
        // Inflated with no parent, so the root's XML layout parameters are not applied, and
        // addView gives the row ll's default parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sub_card, null);
        TextView subName = (TextView) itemView.findViewById(R.id.sub_name);
        ImageView canImg = (ImageView) itemView.findViewById(R.id.can_img);
        subName.setText(name);
        if (isLose) {
            subName.setTextColor(context.getResources().getColor(R.color.d6d7));
            if (status) {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_y2));
            } else {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_n2));
                // setFlags replaces the paint's flags with exactly these two. Each sub-row is
                // freshly inflated, so an available project never carries a strike-through that
                // needs clearing.
                subName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线
            }
        } else {
            subName.setTextColor(context.getResources().getColor(R.color.card));
            if (status) {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_y));
            } else {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_n));
                subName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线
            }
        }

        ll.addView(itemView);
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * One more than the list size to make room for the footer, or 1 when list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * 脚布局ViewHolder
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * 无数据布局ViewHolder
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Looks up every view once per holder and snapshots the drawables and text colors the layout
     * starts with, so onBindViewHolder can bring a row back from the grey status-2 look to the
     * normal one.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        ImageView cardImg, cardRbImg, addressImg;
        TextView title1, title2, myCardidsTv, shiyongTv, address;
        LinearLayout addProjectLL, bottomLL, cardLL;
        Drawable cardDrawable, cardRbDrawable, bottomDrawable;
        ColorStateList myCardidsColors, shiyongColors, title1Colors, title2Colors;

        public MyViewHolder(View itemView) {
            super(itemView);
            cl = (ConstraintLayout) itemView.findViewById(R.id.cl);
            cardImg = (ImageView) itemView.findViewById(R.id.card_img);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            shiyongTv = (TextView) itemView.findViewById(R.id.shiyong_tv);
            bottomLL = (LinearLayout) itemView.findViewById(R.id.bottom_ll);
            cardRbImg = (ImageView) itemView.findViewById(R.id.card_rb_img);
            cardLL = (LinearLayout) itemView.findViewById(R.id.card_ll);
            myCardidsTv = (TextView) itemView.findViewById(R.id.my_cardids_tv);
            addProjectLL = (LinearLayout) itemView.findViewById(R.id.add_project_ll);
            address = (TextView) itemView.findViewById(R.id.address);
            addressImg = (ImageView) itemView.findViewById(R.id.address_img);
            // Runs in the constructor, before any bind, while the views still hold their layout
            // defaults.
            cardDrawable = cardImg.getDrawable();
            cardRbDrawable = cardRbImg.getDrawable();
            bottomDrawable = bottomLL.getBackground();
            myCardidsColors = myCardidsTv.getTextColors();
            shiyongColors = shiyongTv.getTextColors();
            title1Colors = title1.getTextColors();
            title2Colors = title2.getTextColors();
        }
    }

    /**
     * Fetches a user's profile with the token stored under PERSONAL_TOKEN, then opens a RongIM
     * private conversation with that user and registers their name and avatar so the chat can show
     * them. On failure nothing happens.
     */
    private void getUserInfoById(String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed as a UserDetail. A result
                // with no data skips the conversation.
                UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (userDetail != null && userDetail.getData() != null) {
                    // A null avatar gives a null portrait Uri instead of parsing a null string.
                    final UserInfo myUserInfo = new UserInfo(id, userDetail.getData().getNickname(), userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar()));
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, id, userDetail.getData().getNickname());

                    // The provider answers only for this id and returns null for every other user
                    // id.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {//访问用户信息提供者
                        @Override
                        public UserInfo getUserInfo(String s) {
                            return id.equals(s) ? myUserInfo : null;
                        }
                    }, true);
                    // Puts the info in the cache at once, so it can show without waiting for the
                    // provider to be asked.
                    RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

}
