/*
 * Lists withdrawal accounts as rows showing a bank or Alipay icon and the card code, then a footer
 * row, or a single no-data row when the list is null or empty. Tapping a row passes its adapter
 * position to the callback. An add link on the last account opens a dialog whose choices start
 * AddAccountActivity for a bank card or an Alipay account. refresh swaps in a new list and
 * redraws.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.bellelia.yimei.activity.AddAccountActivity;
import com.bellelia.yimei.bean.AccountBean;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.listener.MySetAccountCallbackListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;

import java.util.List;

public class SelectAccountListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<AccountBean.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;

    public SelectAccountListAdapter(Context context,LinearLayoutManager layoutManager,List<AccountBean.DataBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Keeps the given list reference and redraws everything, so the no-data row, the footer and
     * the add link's row are placed again.
     */
    public void refresh(List<AccountBean.DataBean> floorRankingBeans) {
        this.list = floorRankingBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list and an empty list both give one row: getnumber() returns 1 for null and 0 +
        // 1 for empty. That row is the no-data view.
        if (list == null || list.size() == 0) {
            //当什么数据都没有的时候，返回显示无数据页面的tyoe。
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            // The last position is the footer. With 2 accounts the count is 3, so position 2 is
            // the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_set_account, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only content positions reach the cast and the list lookups below. No-data and footer
        // rows bind nothing.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // withdrawType 1 shows the bank icon and hides icTj. Any other value shows the Alipay
            // icon and shows icTj.
            if(list.get(position).getWithdrawType()==1){
                viewHolder.icTj.setVisibility(View.GONE);
                viewHolder.icLogo.setImageDrawable(context.getResources().getDrawable(R.mipmap.yinhang_ic));
            }else{
                viewHolder.icTj.setVisibility(View.VISIBLE);
                viewHolder.icLogo.setImageDrawable(context.getResources().getDrawable(R.mipmap.alipay_ic));
            }
            viewHolder.name.setText(list.get(position).getCardCode());
            // The add link appears only on the last account row, at list.size() - 1, not on the
            // footer. It is set both ways because RecyclerView reuses holders across positions.
            if(position==list.size()-1){
                viewHolder.addTv.setVisibility(View.VISIBLE);
            }else{
                viewHolder.addTv.setVisibility(View.GONE);
            }
            viewHolder.addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when ActivityUtils.isFastClick() returns true. Its
                    // bank and alipay choices start AddAccountActivity with withdrawType 1 and 3.
                    if (ActivityUtils.isFastClick()) {
                        DialogUtil.addAccount(context, new MySetAccountCallbackListener() {
                            @Override
                            public void bank() {
                                //银行卡
                                context.startActivity(new Intent().putExtra("withdrawType",1).setClass(context, AddAccountActivity.class));
                            }

                            @Override
                            public void alipay() {
                                //支付宝
                                context.startActivity(new Intent().putExtra("withdrawType",3).setClass(context, AddAccountActivity.class));
                            }

                        });
                    }
                }
            });
            viewHolder.accountLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps pass the adapter position with no click guard. That number is also
                    // the index into list, because content rows start at 0.
                    myOnItemCallBackListener.onItemCallBack(position);
                }
            });
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    //最底部加载更多布局
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    //返回显示无数据页面的viewHolder
    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;


        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }

    //循环显示
    private class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView icLogo;
        ImageView icTj;
        TextView name,addTv;
        LinearLayout accountLL;

        public MyViewHolder(View view) {
            super(view);
            icLogo = view.findViewById(R.id.ic_logo);
            name = view.findViewById(R.id.name_tv);
            icTj = view.findViewById(R.id.ic_tuijian);
            addTv = view.findViewById(R.id.add_tv);
            accountLL = view.findViewById(R.id.account_ll);
        }
    }

}
