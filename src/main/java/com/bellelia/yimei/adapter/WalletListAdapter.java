/*
 * Shows one page of wallet records in a RecyclerView, with a loading footer after the records or a
 * single placeholder row when the list is empty. The status given at construction decides how
 * every row is labelled. Status 3 means withdrawals, shown with a minus sign and a review stage;
 * status 2 means refunds, shown with a plus sign and a refund stage; any other value means red
 * packets or instant discounts. Tapping a row opens WalletDetailedActivity with the record id,
 * that status and the record type. The host replaces the data through refresh.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.bellelia.yimei.activity.WalletDetailedActivity;
import com.bellelia.yimei.bean.WithdrawalListBean;

import java.util.List;

/*
* 钱包列表适配器
* */
public class WalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LinearLayoutManager layoutManager;
    //钱包列表集合
    List<WithdrawalListBean.DataBean.RowsBean> list;
    //列表类型：3提现，2退款，其他为红包
    int status;
    /**
     * View types returned by getItemViewType; footer and placeholder rows never index into list.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    int data;
    private boolean isCancel;

    /**
     * The status is fixed for the adapter's lifetime; refresh swaps only the records.
     */
    public WalletListAdapter(Context context,
                             List<WithdrawalListBean.DataBean.RowsBean> list,
                             LinearLayoutManager layoutManager, int status) {
        this.context = context;
        this.list = list;
        this.status = status;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes every position the placeholder, and getnumber then returns 1, so
        // exactly one placeholder row shows.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer follows the last record: with 2 records the count is 3 and position 2 is the
        // footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Swaps in the given list reference and rebinds every row.
     */
    public void refresh(List<WithdrawalListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only record rows are bound; footer and placeholder rows keep their inflated layout.
        if (getItemViewType(position) != TYPE_NODATA&&getItemViewType(position) != TYPE_FOOTER) {
            final MyViewHolder holder = ((MyViewHolder) viewHolder);
            // Withdrawal takeState values 1 to 4 map to under review, awaiting payment, rejected
            // and paid; other values set no status text.
            if (status == 3) {//提现
                holder.name.setText("提现");
                holder.price.setText("-" + list.get(position).getMoney());
                holder.price.setTextColor(context.getResources().getColor(R.color.black2));
                if (list.get(position).getTakeState() == 1) {
                    holder.status.setText("(审核中)");
                } else if (list.get(position).getTakeState() == 2) {
                    holder.status.setText("(待打款)");
                } else if (list.get(position).getTakeState() == 3) {
                    holder.status.setText("(已驳回)");
                } else if (list.get(position).getTakeState() == 4) {
                    holder.status.setText("(已打款)");
                }
            } else if (status == 2) {
                holder.name.setText("退款");
                holder.price.setText("+" + list.get(position).getMoney());
                holder.price.setTextColor(context.getResources().getColor(R.color.price));
                if (list.get(position).getStatus() == 1) {
                    holder.status.setText("(退款中)");
                } else if (list.get(position).getStatus() == 2) {
                    holder.status.setText("(已同意)");
                } else if (list.get(position).getStatus() == 3) {
                    holder.status.setText("(申诉中)");
                } else if (list.get(position).getStatus() == 4) {
                    holder.status.setText("(平台同意)");
                } else if (list.get(position).getStatus() == 5) {
                    holder.status.setText("(退款失败)");
                } else if (list.get(position).getStatus() == 6) {
                    holder.status.setText("(打款成功)");
                } else if (list.get(position).getStatus() == 7) {
                    holder.status.setText("(已取消)");
                }
            } else {
                //红包内容适配
                if (list.get(position).getType().equals("1")) {
                    holder.name.setText("立减金");
                } else {
                    holder.name.setText("红包");
                }
                holder.price.setText("+" + list.get(position).getMoney());
                holder.price.setTextColor(context.getResources().getColor(R.color.price));
            }
            holder.time.setText(list.get(position).getCreateTime() + "");
            // The whole row is clickable; the status is passed as "type" and the record's own type
            // as "verticalGoldType", each converted to text.
            holder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent().putExtra("id", list.get(position).getId() + "").putExtra("type", status + "").putExtra("verticalGoldType", list.get(position).getType() + "").setClass(context, WalletDetailedActivity.class));
                }
            });
        }

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int pastVisibleItems = layoutManager.findLastVisibleItemPosition();


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Counts one extra row for the footer, or returns 1 when the list is null.
     */
    int getnumber() {
        if (list != null) {
            return list.size()+1;
        }
        return 1;
    }

    /**
     * Caches one record row's views; all is the clickable container for the whole row.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, status, price, time;
        private LinearLayout all;
        public MyViewHolder(View view) {
            super(view);
            all = (LinearLayout) view.findViewById(R.id.onlick_ll);
            name = (TextView) view.findViewById(R.id.name);
            status = (TextView) view.findViewById(R.id.status);
            price = (TextView) view.findViewById(R.id.price);
            time = (TextView) view.findViewById(R.id.time);
        }
    }

    /**
     * Footer row showing a progress bar after the last record.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Placeholder row shown when the list is empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);

        }
    }

}
