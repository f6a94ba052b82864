package com.bellelia.yimei.adapter;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The hospital's environment images on a counselor's profile (GuWenDetailActivity): the picked
 * media grid reused as a strip. Type 1 shows the images only, without add cell or delete marks.
 */
public class HospitalGridImageAdapter extends GridImageAdapter {

    public HospitalGridImageAdapter(Context context, onAddPicClickListener listener) {
        super(context, listener);
    }

    public void setList(List<LocalMedia> list, int type) {
        viewOnly = type == 1;
        setList(list);
        notifyDataSetChanged();
    }
}
