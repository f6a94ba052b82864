/*
 * Shows coupons as rows for picking one, then a trailing footer row, or a single no-data row when
 * the list is empty. The status passed to the constructor sets the mode. With "0", rows use the
 * price and black colours and show a tick image, checked for the coupon whose id matches
 * disountId, and a tapped row's position goes to the callback. Any other status greys the rows and
 * hides the tick.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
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
import com.bellelia.yimei.bean.YouhuiListBean;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.utils.ActivityUtils;

import java.util.List;

public class SelYouhuiListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<YouhuiListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    /**
     * Selection mode: only "0" turns on the normal colours, the tick image and the click callback.
     * It is set once in the constructor and never changed here.
     */
    String status = "0";
    MyOnItemCallBackListener myOnItemCallBackListener;
    /**
     * Id of the coupon drawn as checked. It is compared as text with each row's getCouponsId().
     */
    String disountId = "";

    public SelYouhuiListAdapter(Context context,String status,String disountId, LinearLayoutManager layoutManager,List<YouhuiListBean.DataBean.RowsBean> list, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.status=status;
        this.disountId = disountId;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Keeps the given list reference and redraws every row, so the footer and no-data rows are
     * worked out again.
     */
    public void refresh(List<YouhuiListBean.DataBean.RowsBean> floorRankingBeans) {
        this.list = floorRankingBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getnumber() is 0 + 1, so position 0 is the only row and it becomes
        // the no-data view.
        if (list.size() == 0) {
            //当什么数据都没有的时候，返回显示无数据页面的tyoe。
            return TYPE_NODATA;
        } else if (position == getnumber() - 1) {
            // The last adapter position is the footer. With 3 coupons getnumber() is 4, so
            // position 3 is the footer and positions 0 to 2 are coupons.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_sel_discount, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No-data and footer rows bind nothing. Only content positions, which index list directly,
        // reach the cast below.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {

        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Default remark. Type "1" coupons replace it with a version that also states the
            // minimum spend.
            String remark = "1.本券仅可在赠券顾问处下单使用";
            if(status.equals("0")){
                viewHolder.fuhao.setTextColor(context.getResources().getColor(R.color.price));
                viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.price));
                viewHolder.body.setTextColor(context.getResources().getColor(R.color.black2));
            }else {
                viewHolder.fuhao.setTextColor(context.getResources().getColor(R.color.c999));
                viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.c999));
                viewHolder.body.setTextColor(context.getResources().getColor(R.color.c999));
            }
            if(status.equals("0")){
                viewHolder.selImg.setVisibility(View.VISIBLE);
                // getCouponsId() + "" turns the id into text, so id 12 matches a disountId of
                // "12".
                if(disountId.equals(list.get(position).getCouponsId()+"")) {
                    viewHolder.selImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.youhui_sel_y));
                }else {
                    viewHolder.selImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.youhui_sel_n));
                }
            }else{
                viewHolder.selImg.setVisibility(View.GONE);
            }

            // Type "1" gets the full-reduction label and a remark with its minimum. Every other
            // type gets the instant-discount label and the default remark.
            if(list.get(position).getType().equals("1")){
                viewHolder.typeTv.setText("满减劵");
                remark = "1.本券仅可在赠券顾问处下单使用    2.满"+list.get(position).getMinimum()+"元可使用";
            }else{
                viewHolder.typeTv.setText("立减劵");
            }
            viewHolder.priceTv.setText(list.get(position).getAmount()+"");
            viewHolder.body.setText(list.get(position).getName());
            // Keeps only the date part of each time. A value shaped like yyyy-MM-dd HH:mm:ss has
            // '-' turned into '.' and is cut at the first space, giving yyyy.MM.dd. The start and
            // end dates are then joined with '~'.
            viewHolder.time.setText(list.get(position).getStartTime().replace("-",".").split(" ")[0]+"~"+list.get(position).getEndTime().replace("-",".").split(" ")[0]);
            viewHolder.remarkTv.setText(remark);
            viewHolder.youhuiLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap counts only when ActivityUtils.isFastClick() returns true and the
                    // status is "0". This row's tick is set to checked before the callback gets
                    // the position.
                    if (ActivityUtils.isFastClick()) {
                        if(status.equals("0")) {
                            viewHolder.selImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.youhui_sel_y));
                            //已选择
                            myOnItemCallBackListener.onItemCallBack(position);
                        }
                    }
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

        TextView typeTv,time,body;
        LinearLayout youhuiLL;
        TextView remarkTv;
        TextView priceTv;
        TextView fuhao;
        ImageView selImg;

        public MyViewHolder(View view) {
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
