/*
 * Feeds a list or grid of case entries. Each row shows text, a time, an optional nine-image grid
 * and a row of topic tags. Rows are recycled through a holder stored in the view's tag, and every
 * field is set on each call, so a reused row shows only its current entry.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.GuWenAnLi;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.searchView.FlowLayout;
import com.bellelia.yimei.view.searchView.TagAdapter;
import com.bellelia.yimei.view.searchView.TagFlowLayout;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomGridAnLiViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * refresh replaces this list and redraws every visible row.
     */
    private List<GuWenAnLi.DataBean.RowsBean> list;

    public CustomGridAnLiViewAdapter(Context context, List<GuWenAnLi.DataBean.RowsBean> list) {
        mContext = context;
        this.list = list;
    }

    public void refresh(List<GuWenAnLi.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates the layout and caches its views in a holder on the tag;
        // later calls reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guwen_anli, null);
            holder = new ViewHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.records = convertView.findViewById(R.id.records);
            holder.time = convertView.findViewById(R.id.time);
            holder.nineGridTestLayout = convertView.findViewById(R.id.layout_nine_grid);
            convertView.setTag(holder);
        } else {// 从缓存中取出当前的Tag
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 以下就是设置图片
         */
        if (!StringUtil.isEmpty(list.get(position).getUrl())) {
            holder.nineGridTestLayout.setVisibility(View.VISIBLE);
            holder.nineGridTestLayout.setIsShowAll(true);
            ArrayList<String> urls = new ArrayList<>(Arrays.asList(list.get(position).getUrl().split(",")));
            holder.nineGridTestLayout.setUrlList(urls);
        } else {
            holder.nineGridTestLayout.setVisibility(View.GONE);
        }
        holder.content.setText(list.get(position).getContent());
        holder.time.setText(list.get(position).getCreateTime());

        // Each comma-separated topic becomes one tag with a leading "#", so "skin,eye" shows as
        // #skin and #eye. Every call sets a new tag adapter.
        ArrayList<String> topicList = new ArrayList<>(Arrays.asList(list.get(position).getTopic().split(",")));
        // A final copy of the holder, for use inside the anonymous adapter below.
        final ViewHolder tagHolder = holder;
        TagAdapter tagAdapter = new TagAdapter<String>(topicList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_type, tagHolder.records, false);
                tv.setText("#" + s);
                return tv;
            }
        };

        holder.records.setAdapter(tagAdapter);
        holder.records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
            }
        });

        return convertView;
    }

    /**
     * The views of one row, found once and kept on the row's tag.
     */
    final class ViewHolder {
        TextView content, time;
        TagFlowLayout records;
        NineGridTestLayout nineGridTestLayout;
    }
}
