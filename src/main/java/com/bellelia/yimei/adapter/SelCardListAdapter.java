/*
 * Lists cards for selection. Each row shows name, remark and city, plus one sub-row per project;
 * used projects are struck through, and expired cards (status 2) use greyed colours and icons. The
 * last position is a progress footer, and a null or empty list collapses to a single no-data row.
 * Tapping a card row reports its position to MyOnItemCallBackListener. A private helper fetches a
 * user's profile over HTTP, opens a RongIM private conversation with that user, and registers
 * their name and avatar with RongIM.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SelCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private static final int TYPE_CONTENT = 0;//内容
    private static final int TYPE_FOOTER = 1;//进度条
    private static final int TYPE_NODATA = 2;//没有数据
    List<CardBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Stored from the constructor; "0" is only the fallback before assignment.
     */
    String status = "0";
    MyOnItemCallBackListener myOnItemCallBackListener;

    public SelCardListAdapter(Context context, String status, LinearLayoutManager layoutManager, List<CardBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.status = status;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    public void refresh(List<CardBean.DataBean.RowsBean> datas) {
        list = datas;
        notifyDataSetChanged();
    }

    /**
     * Adds one slot for the footer, e.g. 3 cards give 4 items with the footer at position 3; a
     * null list gives 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no cards, getnumber is 1, so the single row is the no-data view instead of a
        // footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_new, parent, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only card rows are filled; the footer and no-data rows keep their inflated layouts.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            holder1.title1.setText(list.get(position).getCardName());
            holder1.title2.setText(list.get(position).getCardRemark());

            //项目
            String[] projectDescs = list.get(position).getProjectDesc().split(",");

            // Collects the descriptions of used projects. cardIds and projectDesc are parallel
            // comma lists, so cardIds[j] maps to projectDescs[j]. For example, cardIds "5,7,9",
            // projectDesc "A,B,C" and usedCardIds "7" give usedStr [B]. projectDesc must have at
            // least as many entries as cardIds, or projectDescs[j] throws.
            List<String> usedStr = new ArrayList<>();
            if (!StringUtil.isEmpty(list.get(position).getUsedCardIds())) {
                List<Map<String, String>> usedProjectList = new ArrayList<>();

                String[] userCardId = list.get(position).getUsedCardIds().split(",");

                String[] usedCardId = list.get(position).getCardIds().split(",");

                // The counter is the number of entries in usedCardIds, whether or not each one
                // matches an id in cardIds.
                holder1.myCardidsTv.setText("已用" + userCardId.length + "项");

                for (int i = 0; i < userCardId.length; i++) {
                    for (int j = 0; j < usedCardId.length; j++) {
                        if (usedCardId[j].equals(userCardId[i])) {
                            usedStr.add(projectDescs[j]);
                        }
                    }
                }
            }else {
                holder1.myCardidsTv.setText("已用0项");
            }
            // Clears sub-rows left by a recycled holder's previous bind; without this, project
            // rows would pile up on each rebind.
            holder1.addProjectLL.removeAllViews();
            for (String projectDesc : projectDescs) {
                // Matching is by description text, so when two projects share a name and one is
                // used, both are drawn as used.
                if (usedStr.contains(projectDesc)) {
                    //已使用
                    if (list.get(position).getStatus() != 2) {
                        //未过期
                        addSubCardView(holder1.addProjectLL, projectDesc, false, false);

                    } else {
                        //已过期
                        addSubCardView(holder1.addProjectLL, projectDesc, false, true);
                    }
                } else {
                    // Unused project: drawn as usable, with expired cards getting the greyed
                    // variant.
                    if (list.get(position).getStatus() != 2) {
                        //未过期
                        addSubCardView(holder1.addProjectLL, projectDesc, true, false);

                    } else {
                        //已过期
                        addSubCardView(holder1.addProjectLL, projectDesc, true, true);

                    }
                }
            }


            //地址
            holder1.address.setText(list.get(position).getEaraCity());


            // Reports the position captured at bind time rather than re-reading the holder's
            // current position.
            holder1.cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择当前项
                    myOnItemCallBackListener.onItemCallBack(position);

                }
            });

        }
        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();


    }

    /**
     * Inflates one project sub-row and appends it to cardView. Usable projects get card_y, or
     * card_y2 when expired. Used projects get card_n, or card_n2 when expired, plus strikethrough.
     * The name colour is d6d7 for expired cards and card otherwise.
     */
    void addSubCardView(LinearLayout cardView, String name, boolean canUse, boolean isExpired) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_card, null);
        TextView nameTv = view.findViewById(R.id.sub_name);
        ImageView canImg = view.findViewById(R.id.can_img);
        nameTv.setText(name);
        if (isExpired) {
            nameTv.setTextColor(context.getResources().getColor(R.color.d6d7));
            if (canUse) {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_y2));

            } else {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_n2));
                // setFlags replaces all paint flags with strikethrough plus anti-alias. No reset
                // is needed because every sub-row is freshly inflated.
                nameTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.card));
            if (canUse) {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_y));

            } else {
                canImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.card_n));
                nameTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }

        cardView.addView(view);
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Holder for item_card_new; only cl, title1, title2, myCardidsTv, addProjectLL and address are
     * filled in onBindViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl;
        ImageView cardImg;
        TextView title1, title2, shiyongTv;
        LinearLayout bottomLL;
        ImageView cardRbImg;
        LinearLayout cardLL;
        TextView myCardidsTv;
        LinearLayout addProjectLL;
        TextView address;
        ImageView addressImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            cl = itemView.findViewById(R.id.cl);
            cardImg = itemView.findViewById(R.id.card_img);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            shiyongTv = itemView.findViewById(R.id.shiyong_tv);
            bottomLL = itemView.findViewById(R.id.bottom_ll);
            cardRbImg = itemView.findViewById(R.id.card_rb_img);
            cardLL = itemView.findViewById(R.id.card_ll);
            myCardidsTv = itemView.findViewById(R.id.my_cardids_tv);
            addProjectLL = itemView.findViewById(R.id.add_project_ll);
            address = itemView.findViewById(R.id.address);
            addressImg = itemView.findViewById(R.id.address_img);

        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }


    /**
     * Sends the id plus the token stored under PERSONAL_TOKEN (empty string if absent) and handles
     * the reply asynchronously through enqueue.
     */
    private void getUserInfoById(final String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The response data is turned into a string and parsed by Gson into UserDetail;
                // the UI steps run only when both the wrapper and its inner data are present.
                UserDetail detailData = gson.fromJson(response.body().getData() + "", UserDetail.class);
                if (detailData != null && detailData.getData() != null) {
                    // The avatar Uri is parsed only when an avatar string exists; otherwise
                    // UserInfo gets null.
                    final UserInfo myUserInfo = new UserInfo(id, detailData.getData().getNickname(), detailData.getData().getAvatar() == null ? null : Uri.parse(detailData.getData().getAvatar()));
                    //处理私聊的界面
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, id, detailData.getData().getNickname());
                    // The provider answers only for the fetched id and returns null for any other
                    // user id RongIM asks about.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String s) {
                            //显示
                            return id.equals(s) ? myUserInfo : null;
                        }
                    }, true);
                    // Pushes the user info into RongIM's cache straight away rather than waiting
                    // for the provider to be queried.
                    RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                }
            }

            // Failures are dropped: no conversation opens and nothing is shown to the user.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

}
