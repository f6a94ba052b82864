/*
 * Builds the coupon list from a single rule on positions. With n rows, getItemCount returns n + 1:
 * positions 0 to n − 1 are coupons and position n is the footer. A null or empty list gives one
 * cell, the no-data row. Footer and no-data holders bind nothing; each coupon row recomputes
 * colours, label, amount, name, dates and remark from status and its row.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.YouhuiListBean;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.utils.ActivityUtils;

import java.util.List;

/**
 * The user's coupons (MyDiscountListActivity "0", MyDiscountInvalidListActivity "1"): the coupon
 * rows plus one footer row, or a single no-data row when the list is empty. Status "0" shows the
 * price colours; any other status greys the rows out. A tap reports the position.
 */
public class YouhuiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    /**
     * Compared with "0" on every bind, so it must not be null.
     */
    String status;
    LinearLayoutManager layoutManager;
    List<YouhuiListBean.DataBean.RowsBean> list;
    MyOnItemCallBackListener myOnItemCallBackListener;

    public YouhuiListAdapter(Context context, String status, LinearLayoutManager layoutManager, List<YouhuiListBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.status = status;
        this.layoutManager = layoutManager;
        this.list = list;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    public void refresh(List<YouhuiListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the footer case, so with an empty list the only position, 0, is the
        // no-data row.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == list.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false)) {
            };
        } else if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false)) {
            };
        }
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sel_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Footer and no-data rows return before the cast, since only coupon rows use MyViewHolder.
        if (getItemViewType(position) != TYPE_CONTENT) {
            return;
        }
        MyViewHolder viewHolder = (MyViewHolder) holder;
        YouhuiListBean.DataBean.RowsBean row = list.get(position);
        // Status "0" colours the currency sign and amount with the price colour; any other status
        // uses c999 for both.
        int priceColor = context.getResources().getColor(status.equals("0") ? R.color.price : R.color.c999);
        viewHolder.fuhao.setTextColor(priceColor);
        viewHolder.priceTv.setTextColor(priceColor);
        viewHolder.body.setTextColor(context.getResources().getColor(status.equals("0") ? R.color.black2 : R.color.c999));
        // The selection mark is always hidden in this list.
        viewHolder.selImg.setVisibility(View.GONE);
        String remark = "1.本券仅可在赠券顾问处下单使用";
        // Type "1" is a minimum-spend coupon, and its minimum is added to the remark, e.g. a
        // minimum of 100 appends "    2.满100元可使用". Any other type shows "立减劵" with only the first
        // remark. getType() must not be null.
        if (row.getType().equals("1")) {
            viewHolder.typeTv.setText("满减劵");
            remark = remark + "    2.满" + row.getMinimum() + "元可使用";
        } else {
            viewHolder.typeTv.setText("立减劵");
        }
        viewHolder.priceTv.setText(row.getAmount() + "");
        viewHolder.body.setText(row.getName());
        // "yyyy-MM-dd HH:mm:ss" is shown as "yyyy.MM.dd", start and end joined by "~".
        viewHolder.time.setText(row.getStartTime().replace("-", ".").split(" ")[0] + "~" + row.getEndTime().replace("-", ".").split(" ")[0]);
        viewHolder.remarkTv.setText(remark);
        // The position is the one captured at bind time. refresh redraws all rows, so it matches
        // the current list.
        viewHolder.youhuiLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    myOnItemCallBackListener.onItemCallBack(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than the rows, for the footer: 3 rows give 4 cells, and a null list
        // gives 1 for the no-data row.
        return list != null ? list.size() + 1 : 1;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView typeTv, time, body, remarkTv, priceTv, fuhao;
        LinearLayout youhuiLL;
        ImageView selImg;

        MyViewHolder(View view) {
            super(view);
            fuhao = view.findViewById(R.id.fuhao);
            youhuiLL = view.findViewById(R.id.youhui_ll);
            priceTv = view.findViewById(R.id.price_tv);
            typeTv = view.findViewById(R.id.type_tv);
            body = view.findViewById(R.id.body);
            time = view.findViewById(R.id.time);
            remarkTv = view.findViewById(R.id.remark_tv);
            selImg = view.findViewById(R.id.sel_img);
        }
    }
}
