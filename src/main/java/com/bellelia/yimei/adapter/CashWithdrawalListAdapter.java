/*
 * Backs a RecyclerView of cash withdrawal rows built from a list of strings, followed by one
 * footer row, or a single placeholder row when the list is null or empty. The row count is the
 * list size plus one. Every position before the last is content and the last is the footer.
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
import com.bellelia.yimei.listener.MyOnItemCallBackListener;

import java.util.List;

public class CashWithdrawalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * refresh replaces this reference rather than copying the list, so later changes to the
     * caller's list show after the next notify.
     */
    List<String> list;

    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;


    public CashWithdrawalListAdapter(Context context, LinearLayoutManager ll, List<String> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = ll;
        this.myOnItemCallBackListener = myOnItemCallBackListener;

    }

    /**
     * Swaps the list and rebinds every row.
     */
    public void refresh(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static final int TYPE_CONTENT = 0;     //普通布局
    private static final int TYPE_FOOTER = 1;   //脚布局
    private static final int TYPE_NODATA = 2;   //无数据布局


    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // onBindViewHolder casts content rows to MyViewHolder, so only the content type may return
        // that holder.
        if (viewType == TYPE_NODATA) {//无数据布局
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {//脚布局
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_cash_withdrawal, viewGroup, false);
        return new CashWithdrawalListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer and placeholder positions are skipped, since the footer position equals
        // list.size() and has no string behind it.
        if(getItemViewType(i) != TYPE_NODATA && getItemViewType(i) != TYPE_FOOTER){
            CashWithdrawalListAdapter.MyViewHolder holder = (CashWithdrawalListAdapter.MyViewHolder) viewHolder;
        }


        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();


    }



    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * The list size plus one for the footer. A null list still reports one row, so the placeholder
     * can be shown.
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
     * Looks up the name, time, status, price and container views once per holder, so rebinding a
     * recycled row does no further lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, time, status, price;
        LinearLayout onlickLL;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.status);
            price = (TextView) itemView.findViewById(R.id.price);
            onlickLL = (LinearLayout)itemView.findViewById(R.id.onlick_ll);
        }
    }

}
