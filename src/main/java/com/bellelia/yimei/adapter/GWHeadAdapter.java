/*
 * Fills a grid with one cell per category item. The count follows the list, and a null list counts
 * as zero cells. Each cell shows the item's icon resource and name. refresh swaps in a whole new
 * list and redraws the grid. A tap reaches the listener only when ActivityUtils.isFastClick()
 * returns true.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.HomePartEnum;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;
import com.bellelia.yimei.utils.ActivityUtils;

import java.util.List;

/**
 * Category grid in the counselors tab header: icon and name per category. A tap reports the
 * position to the listener.
 */
public class GWHeadAdapter extends BaseAdapter {
    private Activity activity;
    private List<HomePartEnum.DataBean> list;
    private MyOnItemCallBackListener listener;

    public GWHeadAdapter(Activity activity, List<HomePartEnum.DataBean> list, MyOnItemCallBackListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    public void refresh(List<HomePartEnum.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid is empty until refresh supplies data.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself; ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused and inflated only when null; its children are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gw_head, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView name = convertView.findViewById(R.id.name_tv);
        // getIcon() is used directly as a drawable resource id.
        icon.setImageResource(list.get(position).getIcon());
        name.setText(list.get(position).getName());
        // The listener is set again on every bind, so a recycled cell reports its current
        // position. The listener passed to the constructor must not be null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    listener.onItemCallBack(position);
                }
            }
        });
        return convertView;
    }
}
