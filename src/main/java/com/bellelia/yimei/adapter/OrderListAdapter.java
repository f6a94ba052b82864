/*
 * Drives a RecyclerView of orders in which each content row shows one order and offers action
 * buttons chosen by the order's type and status, and the list always ends with one extra row.
 * getnumber adds that extra row to the count. getItemViewType decides whether a position is a
 * content row, the trailing footer, or the placeholder used when the list is empty, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills content rows and routes
 * taps to the OrderListener given to the constructor, which receives the pay, refund, confirm,
 * cancel and evaluate requests. refresh swaps the backing list and redraws every row.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.OrderListBean;
import com.bellelia.yimei.listener.MyOnClickListener;
import com.bellelia.yimei.listener.OrderListener;
import com.bellelia.yimei.listener.RefundListener;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.StringUtil;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isCancel;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    int data;
    OrderListener orderListener;

    LinearLayoutManager layoutManager;
    Context context;
    List<OrderListBean.DataBean.RowsBean> list;

    /**
     * The list is stored by reference, so changes made to it elsewhere appear once the adapter is
     * notified.
     */
    public OrderListAdapter(Context context, List<OrderListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, OrderListener orderListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.orderListener = orderListener;
    }
    /**
     * An empty list makes every position the placeholder type, and since getnumber then returns 1,
     * exactly one placeholder row is shown. Otherwise the last position is the footer: with 3
     * orders the count is 4, positions 0 to 2 are content and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Replaces the list reference and redraws all rows with no per-item diff. Click listeners look
     * rows up in the current list at tap time, so after this call they read from the new list.
     */
    public void refresh(List<OrderListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
     * params while leaving the attaching to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * Only content rows are bound; the footer and placeholder keep their inflated layout. Each
     * listener captures the bound position and reads the row from list when tapped, not when
     * bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder holders = (MyViewHolder) holder;
            // Type 1 orders. buttonTv2 is the filled action button on the themed background. For
            // statuses 5, 6, 7 and 9 it turns into a coloured status label with no background, and
            // it has no click action of its own, so a tap on it opens the row.
            if (list.get(position).getType() == 1) {
                // Holders are reused across rows, so listeners left from an earlier binding are
                // cleared first. Setting a new listener later makes the view clickable again,
                // which undoes setClickable(false) for the statuses that attach one.
                holders.buttonTv1.setOnClickListener(null);
                holders.buttonTv2.setOnClickListener(null);
                holders.buttonTv2.setClickable(false);
                // Status 1 shows a single filled button that hands the order number and the
                // creator id, converted to a string, to OrderListener.pay.
                if (list.get(position).getStatus() == 1) {
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setText("支付");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.white));
                    holders.buttonTv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_theme_bg_15));
                    holders.buttonTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.pay(position, list.get(position).getOrderNum(), list.get(position).getCreateUserId() + "");
                        }
                    });
                } else if (list.get(position).getStatus() == 3) {
                    // Status 3 labels the filled button for the balance payment and routes it to
                    // pay as in status 1. The refund action on buttonTv1 opens the reason dialog,
                    // and insertYmUserRefund is called only from its callback, with the row id as
                    // a string and the entered reason.
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv1.setText("申请退款");
                    holders.buttonTv2.setText("付尾款");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.white));
                    holders.buttonTv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_theme_bg_15));
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.applyForRefund(context, new RefundListener() {
                                @Override
                                public void refund(String reason) {
                                    orderListener.insertYmUserRefund(position, list.get(position).getId()+"", reason);
                                }
                            });
                        }
                    });
                    holders.buttonTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.pay(position, list.get(position).getOrderNum(), list.get(position).getCreateUserId() + "");
                        }
                    });
                } else if (list.get(position).getStatus() == 2) {
                    // Status 2 makes the filled button confirm payment. It first shows a
                    // DialogUtil.pay prompt with an advisory message, and setOrderByOrderNum runs
                    // only from that prompt's callback, keyed by order number alone.
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv1.setText("申请退款");
                    holders.buttonTv2.setText("确认付款");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.white));
                    holders.buttonTv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_theme_bg_15));
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.applyForRefund(context, new RefundListener() {
                                @Override
                                public void refund(String reason) {
                                    orderListener.insertYmUserRefund(position, list.get(position).getId()+"", reason);
                                }
                            });
                        }
                    });
                    holders.buttonTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtil.pay(context, "为保障资金安全，建议到院联系顾问后确认付款", new MyOnClickListener() {
                                @Override
                                public void onClick() {
                                    orderListener.setOrderByOrderNum(position, list.get(position).getOrderNum());
                                }
                            });

                        }
                    });
                } else if (list.get(position).getStatus() == 8) {
                    // Status 8 shows only buttonTv1, for evaluation. evaluate takes the creator id
                    // before the order number, the reverse of the order that pay uses.
                    holders.buttonTv1.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setVisibility(View.GONE);
                    holders.buttonTv1.setText("评价");
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.evaluate(position, list.get(position).getCreateUserId() + "", list.get(position).getOrderNum() + "");

                        }
                    });
                } else if (list.get(position).getStatus() == 4) {
                    // Status 4 offers only cancellation, passing the order number as a string.
                    holders.buttonTv1.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setVisibility(View.GONE);
                    holders.buttonTv1.setText("取消");
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.cancelOrder(position, list.get(position).getOrderNum() + "");
                        }
                    });
                } else if (list.get(position).getStatus() == 6) {
                    // Status 6 turns buttonTv2 into a red label. Clearing the background removes
                    // the filled style that a recycled holder may still carry.
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setText("拒绝退款");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.color_red));
                    holders.buttonTv2.setBackgroundDrawable(null);
                } else if (list.get(position).getStatus() == 5 || list.get(position).getStatus() == 7) {
                    // Statuses 5 and 7 share the same hint-coloured label.
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setText("同意退款");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                    holders.buttonTv2.setBackgroundDrawable(null);
                } else if (list.get(position).getStatus() == 9) {
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setText("已完成");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.text_hint));
                    holders.buttonTv2.setBackgroundDrawable(null);
                }
                // The text fields are set for every type-1 status. longToDateStr formats
                // createTime, and the price gets a ¥ prefix.
                holders.orderName.setText(list.get(position).getProjectName());
                holders.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
                holders.time.setText("下单时间：" + StringUtil.longToDateStr(list.get(position).getCreateTime()));
                holders.price.setText("¥" + list.get(position).getOrderPrice());
                // A tap anywhere on the row goes to the same pay callback as the pay button,
                // whatever the status.
                holders.orderLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderListener.pay(position,list.get(position).getOrderNum(),list.get(position).getCreateUserId()+"");
                    }
                });
            } else if (list.get(position).getType() == 2) {
                // Type 2 rows show the card name instead of a project name. They blank the price,
                // which would otherwise keep the value from a recycled type-1 row.
                holders.orderName.setText(list.get(position).getCardName());
                holders.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
                holders.time.setText("下单时间：" + StringUtil.longToDateStr(list.get(position).getCreateTime()));
                holders.price.setText("");
                // Status 1 of this type labels the filled button for use, but it still calls
                // OrderListener.pay.
                if (list.get(position).getStatus() == 1) {
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setText("使用");
                    holders.buttonTv2.setTextColor(context.getResources().getColor(R.color.white));
                    holders.buttonTv2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_theme_bg_15));
                    holders.buttonTv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.pay(position, list.get(position).getOrderNum(), list.get(position).getCreateUserId() + "");
                        }
                    });
                } else if (list.get(position).getStatus() == 8) {
                    holders.buttonTv1.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setVisibility(View.GONE);
                    holders.buttonTv1.setText("评价");
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.evaluate(position, list.get(position).getCreateUserId() + "", list.get(position).getOrderNum() + "");

                        }
                    });

                } else {
                    // Any other status of this type hides both buttons.
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.GONE);
                }
                holders.orderLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderListener.pay(position,list.get(position).getOrderNum(),list.get(position).getCreateUserId()+"");
                    }
                });
            } else {
                // All other types fill the same fields as type 1 but show no price, and only
                // status 8 gets a button.
                holders.orderName.setText(list.get(position).getProjectName());
                holders.orderNumber.setText("订单编号：" + list.get(position).getOrderNum());
                holders.time.setText("下单时间：" + StringUtil.longToDateStr(list.get(position).getCreateTime()));
                holders.price.setText("");
                if (list.get(position).getStatus() == 8) {
                    holders.buttonTv1.setVisibility(View.VISIBLE);
                    holders.buttonTv2.setVisibility(View.GONE);
                    holders.buttonTv1.setText("评价");
                    holders.buttonTv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            orderListener.evaluate(position, list.get(position).getCreateUserId() + "", list.get(position).getOrderNum() + "");

                        }
                    });

                } else {
                    holders.buttonTv1.setVisibility(View.GONE);
                    holders.buttonTv2.setVisibility(View.GONE);
                }
                holders.orderLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderListener.pay(position,list.get(position).getOrderNum(),list.get(position).getCreateUserId()+"");
                    }
                });
            }

        }
        int childs = layoutManager.getChildCount();
        int itemCounts = layoutManager.getItemCount();
        int first = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Counts one row per order plus one trailing row, which is the footer or, for an empty list,
     * the placeholder. A null list still counts as one row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holder for the placeholder shown when the list is empty. onBindViewHolder does not touch it,
     * so it keeps the layout as inflated.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Caches the views of one order row. buttonTv1 and buttonTv2 are the two action slots whose
     * text, colour, background, visibility and listener change with the status.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderName;
        private TextView orderNumber;
        private TextView time;
        private TextView price;
        private TextView buttonTv1;
        private TextView buttonTv2;
        private LinearLayout orderLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            orderLL = (LinearLayout) itemView.findViewById(R.id.order_ll);
            orderName = (TextView) itemView.findViewById(R.id.order_name);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            time = (TextView) itemView.findViewById(R.id.c_time);
            price = (TextView) itemView.findViewById(R.id.price);
            buttonTv1 = (TextView) itemView.findViewById(R.id.button_tv1);
            buttonTv2 = (TextView) itemView.findViewById(R.id.button_tv2);
        }
    }


    /**
     * Holder for the trailing footer row, keeping a reference to its progress bar.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }
}
