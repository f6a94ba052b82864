/*
 * Builds the rows of a list widget from GuWenBean row entries, inflating one guwen_item layout per
 * entry with avatar, nickname, level badge, field text and hospital. Views are recycled through a
 * ViewHolder kept as the row's tag, so getView rebinds every field on each call. refresh swaps the
 * backing list and asks the widget to redraw. Tapping a row opens GuWenDetailActivity with that
 * entry's id as a string extra.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.bean.GuWenBean;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.StringUtil;

import java.util.List;

public class GWAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows. The reference is stored as given, so
     * later edits to that list show up on the next redraw.
     */
    private List<GuWenBean.DataBean.RowsBean> mList;
    public GWAdapter(Context context, List<GuWenBean.DataBean.RowsBean> data){
        mContext = context;
        mList = data;
    }

    public void refresh(List<GuWenBean.DataBean.RowsBean> data){
        mList = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than an entry and changes
        // after refresh.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if (convertView == null) {
            // A recycled convertView skips the inflate and findViewById lookups and reuses the
            // holder from its tag. Inflating with a null parent means the root's layout params
            // from guwen_item are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.guwen_item, null);
            holder = new ViewHolder();
            holder.ll = (LinearLayout)convertView.findViewById(R.id.ll);
            holder.avatar = (ImageView)convertView.findViewById(R.id.my_header);
            holder.name = (TextView)convertView.findViewById(R.id.name_tv);
            holder.lvTv = (TextView) convertView.findViewById(R.id.lv_tv);
            holder.context = (TextView) convertView.findViewById(R.id.tv_context);
            holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideLoadUtils.getInstance().glideLoadRoundedCorners(mContext, mList.get(position).getAvatar(), null, holder.avatar);
        // Appending "" turns a null nickname into the text "null" instead of passing null to
        // setText.
        holder.name.setText(mList.get(position).getNickname()+"");
        holder.hospital.setText(mList.get(position).getHospital()+"");
        // Level picks both label and background: 1 to 3 use lv_xia_bg, 4 to 6 lv_zhong_bg, and 7
        // to 10 lv_shang_bg. For example, level 5 gets the fifth label on lv_zhong_bg. Any other
        // level matches no branch, so the badge keeps whatever a recycled row last showed.
        if (mList.get(position).getLevel() == 1){
            holder.lvTv.setText("一级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_xia_bg));
        } else if (mList.get(position).getLevel() == 2) {
            holder.lvTv.setText("二级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_xia_bg));
        }else if (mList.get(position).getLevel() ==3){
            holder.lvTv.setText("三级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_xia_bg));
        }else if (mList.get(position).getLevel() == 4){
            holder.lvTv.setText("四级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_zhong_bg));
        }else if (mList.get(position).getLevel() == 5){
            holder.lvTv.setText("五级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_zhong_bg));
        }else if (mList.get(position).getLevel() ==6){
            holder.lvTv.setText("六级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_zhong_bg));
        }else if (mList.get(position).getLevel() ==7){
            holder.lvTv.setText("七级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_shang_bg));
        }else if (mList.get(position).getLevel() ==8){
            holder.lvTv.setText("八级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_shang_bg));
        }else if (mList.get(position).getLevel() ==9){
            holder.lvTv.setText("九级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_shang_bg));
        }else if (mList.get(position).getLevel() ==10){
            holder.lvTv.setText("十级");
            holder.lvTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.lv_shang_bg));
        }
        // StringUtil.isEmpty chooses between the entry's field text and a fixed placeholder, and
        // both follow the same prefix.
        if (!StringUtil.isEmpty(mList.get(position).getBeGoodName())) {
            holder.context.setText("擅长领域：" + mList.get(position).getBeGoodName());
        }else {
            holder.context.setText("擅长领域：" + "暂无");
        }
        // Replaces the hospital text set above, so an empty value shows a placeholder rather than
        // the raw string.
        if (!StringUtil.isEmpty(mList.get(position).getHospital())){
            holder.hospital.setText(mList.get(position).getHospital());
        }else {
            holder.hospital.setText("暂无医院");
        }

        // A new listener is attached on every bind, so the captured position matches the row now
        // shown. The id is read from mList when the click happens and is sent under the key
        // userId.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent().putExtra("userId", ""+mList.get(position).getId()).setClass(mContext, GuWenDetailActivity.class));
            }
        });

        return convertView;
    }

    final class ViewHolder {
        ImageView avatar;
        TextView name,lvTv;
        TextView context;
        TextView hospital;
        LinearLayout ll;
    }
}
