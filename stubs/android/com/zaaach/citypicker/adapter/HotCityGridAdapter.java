// Stand-in for CityPicker's hot-city grid adapter (com.zaaach.citypicker.adapter.HotCityGridAdapter):
// one plain text cell per name; the current pick is drawn in the accent colour.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Gives each name a centred, padded text cell and reuses a TextView when one is passed in. The
 * name equal to current gets the accent colour and the others dark grey; a null list counts as
 * empty.
 */
public class HotCityGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> cities;
    private final String current;

    public HotCityGridAdapter(Context context, List<String> cities, String current) {
        this.context = context;
        this.cities = cities;
        this.current = current;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(getItem(position));
        tv.setTextColor(getItem(position).equals(current) ? Color.parseColor("#FF4D7D") : Color.DKGRAY);
        return tv;
    }
}
