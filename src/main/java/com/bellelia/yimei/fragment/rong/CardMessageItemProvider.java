/*
 * Renders CardMessage items in the conversation list. newView inflates the layout once and stores
 * a holder with its child views as the view's tag. bindView reuses that holder on every rebind and
 * picks a bubble and layout from the message direction and isStatus. getContentSummary supplies
 * the one-line preview text, and onItemClick opens ConfirmationOfCardActivity with the card
 * number. The context is captured in newView, so onItemClick depends on newView having run first.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.ConfirmationOfCardActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Registers this provider as the renderer for CardMessage and asks the SDK to show read state on
 * these items.
 */
@ProviderTag(messageContent = CardMessage.class, showReadState = true)
public class CardMessageItemProvider extends IContainerItemProvider.MessageProvider<CardMessage> {

    /**
     * Set in newView and used by onItemClick to start the confirmation activity.
     */
    private Context context;

    /**
     * Caches the looked-up child views so bindView avoids repeated findViewById calls.
     */
    class CardMessageHolder {
        public LinearLayout cardLayout;
        public TextView cardTitle;
        public TextView cardBody;
        public TextView payStatus;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_message, group, false);
        CardMessageHolder holder = new CardMessageHolder();
        holder.cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
        holder.cardTitle = (TextView) view.findViewById(R.id.card_title);
        holder.cardBody = (TextView) view.findViewById(R.id.card_body);
        holder.payStatus  = (TextView) view.findViewById(R.id.pay_status);
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(View view, int i, CardMessage cardMessage, UIMessage uiMessage) {
        // The holder was attached as the tag in newView, so this cast holds for every view this
        // provider creates.
        CardMessageHolder holder = (CardMessageHolder) view.getTag();

        // Messages sent by this user use right-side bubbles; received ones use left-side bubbles.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
            // Only "0" shows the card layout. Any other value, for example "1", hides the card
            // layout and shows the payStatus line instead.
            if (cardMessage.getIsStatus().equals("0")) {
                holder.payStatus.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.cardLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
                holder.cardTitle.setText("项目已生成并发送成功");
            }else
            {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
                holder.cardLayout.setVisibility(View.GONE);

                if (cardMessage.getIsStatus().equals("1"))
                {
                    holder.payStatus.setText("  项目使用成功" );
                }else
                {
                    holder.payStatus.setText("  项目使用成功" );
                }

            }

        } else
        {
            // For a received message with status "0", the card layout is shown with a left bubble;
            // the title text is not set in this branch.
            if (cardMessage.getIsStatus().equals("0")) {
                holder.payStatus.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.cardLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            }else
            {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                if (cardMessage.getIsStatus().equals("1"))
                {
                    holder.payStatus.setText("  项目使用成功" );
                }else
                {
                    holder.payStatus.setText("  项目使用成功" );
                }
                holder.cardLayout.setVisibility(View.GONE);
            }
        }
        // The body always gets the card title, whichever branch ran, even when the card layout is
        // hidden.
        holder.cardBody.setText(cardMessage.getCardTitle());
    }

    @Override
    public Spannable getContentSummary(CardMessage data) {
        // Status "0" gives "项目：" plus the title; any other status gives fixed text, so "1" and "2"
        // produce the same summary.
        if (data.getIsStatus().equals("0"))
        {
            return new SpannableString("项目：" + data.getCardTitle());
        }
        return new SpannableString("项目使用成功");
    }

    @Override
    public void onItemClick(View view, int i, CardMessage cardMessage, UIMessage uiMessage) {
        // Passes the card number under the "cardNum" extra, using the context saved in newView.
        context.startActivity(new Intent().putExtra("cardNum",cardMessage.getCardNum()).setClass(context,ConfirmationOfCardActivity.class));
    }
}
