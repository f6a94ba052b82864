/*
 * Draws OrderMessage items in a conversation and supplies their list summary and their tap action.
 * newView inflates the row, stores its views in a holder on the row's tag and saves the Context.
 * bindView, getContentSummary and onItemClick then rely on that holder and Context, so newView
 * must run first. The status string picks between the pending-order card and a paid notice, and
 * the message direction picks the bubble side. Only received messages open the order confirmation
 * screen when tapped.
 */
package com.bellelia.yimei.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.ConfirmationOfOrderActivity;
import com.bellelia.yimei.utils.StringUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * showReadState asks the SDK to show read state for these message items.
 */
@ProviderTag(messageContent = OrderMessage.class,showReadState = true)
public class OrderMessageItemProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {

    /**
     * Set in newView and used by bindView and onItemClick for resources and for starting
     * activities.
     */
    private Context context;

    /**
     * Holds the row's views so bindView does not look them up again on every bind.
     */
    class OrderMessageHolder {
        public LinearLayout orderLayout;
        public TextView orderTitle;
        public TextView orderBody;
        public TextView payStatus;
        public TextView priceTv;

    }

    /**
     * Example: a sent message with isStatus "1" and orderNum "A1" hides the card and shows the
     * right-bubble notice "订单A1\n支付尾款成功" with the tick icon after the text. Any status other than
     * "0" or "1" gives the deposit text instead.
     */
    @Override
    public void bindView(View v, int position, OrderMessage content, UIMessage message) {

        OrderMessageHolder holder = (OrderMessageHolder) v.getTag();

        // Sent messages use the right bubble and put the pay icon at the end of the text. Received
        // messages use the left bubble and put the icon at the start.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            if (content.getIsStatus().equals("0")) {
                holder.payStatus.setVisibility(View.GONE);
                holder.orderLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
                holder.orderTitle.setText("订单已生成,请及时支付");
            } else {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_right);
                holder.orderLayout.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pay_ok);
                // setCompoundDrawables uses only the bounds already on the drawable, so it is
                // first sized to its own minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.payStatus.setCompoundDrawables(null, null, drawable, null);
                if (content.getIsStatus().equals("1"))
                    holder.payStatus.setText("订单"+content.getOrderNum()+ "\n支付尾款成功");
                else
                    holder.payStatus.setText("订单"+content.getOrderNum()+ "\n支付订金成功");
            }
        } else {
            if (content.getIsStatus().equals("0")) {
                holder.payStatus.setVisibility(View.GONE);
                holder.orderLayout.setVisibility(View.VISIBLE);
                holder.orderLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            } else {
                holder.payStatus.setVisibility(View.VISIBLE);
                holder.payStatus.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pay_ok);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.payStatus.setCompoundDrawables(drawable, null, null, null);
                if (content.getIsStatus().equals("1"))
                    holder.payStatus.setText("订单"+content.getOrderNum()+"\n支付尾款成功");
                else
                    holder.payStatus.setText("订单"+content.getOrderNum()+"\n支付订金成功");
                holder.orderLayout.setVisibility(View.GONE);

            }
        }
        // A transparent highlight stops the clickable span from showing a coloured background when
        // tapped.
        holder.orderBody.setHighlightColor(context.getResources().getColor(R.color.transparent));
        // The body text is "[title]remarks", and "[title]" is passed as the area for the click
        // span. For example, title "Facial" and remarks "2 sessions" give "[Facial]2 sessions".
        // The listener does nothing when clicked.
        SpannableString ss = StringUtil.generateAreaClickString(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        },"["+content.getOrderTitle()+"]" +content.getOrderRemarks(),"["+content.getOrderTitle()+"]",context,false);
        holder.orderBody.setText(ss);
        // LinkMovementMethod is what lets the spans in this TextView receive clicks.
        holder.orderBody.setMovementMethod(LinkMovementMethod.getInstance());
        holder.priceTv.setText("¥"+content.getOrderPrice());
    }

    /**
     * Shows "订单：" plus the title while the order is unpaid ("0"), and one fixed paid text for
     * every other status.
     */
    @Override
    public Spannable getContentSummary(OrderMessage data) {
        if (data.getIsStatus().equals("0")) {
            return new SpannableString("订单：" + data.getOrderTitle());
        } else {
            return new SpannableString("订单支付成功");
        }
    }

    /**
     * Tapping a sent message does nothing. Tapping a received one opens
     * ConfirmationOfOrderActivity with the order number and the extra "postion" set to "-1".
     */
    @Override
    public void onItemClick(View view, int position, OrderMessage content, UIMessage message) {
        if (message.getMessageDirection() != Message.MessageDirection.SEND) {
            context.startActivity(new Intent().putExtra("orderNum",content.getOrderNum())
                    .putExtra("postion","-1").setClass(context, ConfirmationOfOrderActivity.class));
        }
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        this.context=context;
        final OrderMessageHolder holder;

        // Passing the parent with attach set to false applies the parent's layout params without
        // adding the view; the caller adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_message, group, false);

        holder = new OrderMessageHolder();
        holder.orderLayout = (LinearLayout) view.findViewById(R.id.orderLayout);
        holder.orderTitle = (TextView) view.findViewById(R.id.order_title);
        holder.orderBody = (TextView) view.findViewById(R.id.order_body);
        holder.payStatus = (TextView) view.findViewById(R.id.pay_status);
        holder.priceTv = (TextView) view.findViewById(R.id.price_tv);

        view.setTag(holder);

        return view;
    }

}
