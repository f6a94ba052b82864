/*
 * Shows a fixed list of sort option labels and marks the chosen one, where the first three
 * positions map to the codes "1", "3" and "2". The id field holds the chosen code, and
 * onBindViewHolder marks a row when its position matches that code. A tap reports the position to
 * the listener, stores the code for that position and redraws all rows.
 */
package com.bellelia.yimei.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;

import java.util.List;

public class GuWenSortAdapter extends RecyclerView.Adapter<GuWenSortAdapter.ViewHolder> {
    /**
     * Holds the current sort code and must be non-null because bind calls equals on it. A code
     * other than "1", "2" or "3" leaves every row unmarked.
     */
    private String id;
    private List<String> mDatas;
    private Context mContext;
    private MyOnItemCallBackListener listener;
    public GuWenSortAdapter(Activity context, List<String>  datas, String id,MyOnItemCallBackListener listener) {
        this.mContext = context;
        mDatas = datas;
        this.id=id;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(
                mContext).inflate(R.layout.item_gw_bw, parent,
                false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mDatas.get(position));
        // Codes map to positions out of numeric order: "1" is row 0, "3" is row 1 and "2" is row
        // 2. Rows from position 3 on are never marked.
        if(id.equals("1")&&position==0){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else if(id.equals("3")&&position==1){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else if(id.equals("2")&&position==2){
            holder.iconSelect.setVisibility(View.VISIBLE);
            holder.lv.setVisibility(View.VISIBLE);
        }else{
            holder.iconSelect.setVisibility(View.INVISIBLE);
            holder.lv.setVisibility(View.INVISIBLE);
        }
        holder.name.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener runs before the code changes. Tapping row 3 or later still reports
                // the position but leaves the code and the mark as they were.
                listener.onItemCallBack(position);
                if(position==0){
                    id="1";
                }else if(position==1){
                    id="3";
                }else if(position==2){
                    id="2";
                }
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View  lv;
        public TextView name;
        public ImageView iconSelect;
        public ViewHolder(View view) {
            super(view);
            lv=view.findViewById(R.id.lv);
            name = (TextView) view.findViewById(R.id.name_tv);
            iconSelect = (ImageView) view.findViewById(R.id.icon_select);
        }
    }
}
