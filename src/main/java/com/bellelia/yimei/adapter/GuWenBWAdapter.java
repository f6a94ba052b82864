/*
 * Shows a selectable list of PartEnum entries by name and marks the row whose id equals the stored
 * id with a visible icon and indicator view. Tapping a name reports the position to the supplied
 * MyOnItemCallBackListener. The tapped entry then becomes the selected one, and every row is
 * redrawn so the mark moves.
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
import com.bellelia.yimei.bean.PartEnum;
import com.bellelia.yimei.listener.MyOnItemCallBackListener;

import java.util.List;

public class GuWenBWAdapter extends RecyclerView.Adapter<GuWenBWAdapter.ViewHolder> {
    private List<PartEnum.DataBean> mDatas;
    private Context mContext;
    /**
     * Id of the currently marked entry. It must be non-null because onBindViewHolder calls equals
     * on it, and if several entries share it, each of them is marked.
     */
    private String id;
    private MyOnItemCallBackListener listener;
    public GuWenBWAdapter(Activity context, List<PartEnum.DataBean> datas, String id, MyOnItemCallBackListener listener) {
        this.mContext = context;
        mDatas = datas;
        this.id=id;
        this.listener = listener;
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
        holder.name.setText(mDatas.get(position).getName());
        if(id.equals(mDatas.get(position).getId())){
           holder.iconSelect.setVisibility(View.VISIBLE);
           holder.lv.setVisibility(View.VISIBLE);
       }else{
           // INVISIBLE rather than GONE keeps each row the same size whether or not it is marked.
           holder.iconSelect.setVisibility(View.INVISIBLE);
           holder.lv.setVisibility(View.INVISIBLE);
       }
       holder.name.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               listener.onItemCallBack(position);
               // The listener is called before the selection changes. The full redraw then rebinds
               // every row, so each click handler captures its current position again.
               id=mDatas.get(position).getId();
               notifyDataSetChanged();
           }
       });
    }

    /**
     * The selected id is kept, so a new list that contains the same id shows that entry marked
     * again.
     */
    public void setList(List<PartEnum.DataBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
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
