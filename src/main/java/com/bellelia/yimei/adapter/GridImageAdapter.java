/*
 * Lays out a grid of LocalMedia with an optional trailing add cell. The item count and each cell's
 * type follow from the list size, selectMax and viewOnly. Both cell kinds share one layout and
 * differ only in binding. Deleting a cell removes the item from the list itself and rebinds the
 * cells after it.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellelia.yimei.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images and videos (PublishFragment). Each cell shows the media with a delete
 * mark; while fewer than selectMax are picked, a last "add" cell calls onAddPicClickListener. A
 * tap on a media cell reports its position for preview.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View types: TYPE_ADD is the trailing add cell, TYPE_PICTURE a media cell.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    protected Context context;
    protected List<LocalMedia> list = new ArrayList<>();
    /**
     * At most 9 media by default; setSelectMax changes the limit at which the add cell disappears.
     */
    protected int selectMax = 9;
    /** True for a display-only grid: no add cell and no delete marks. */
    protected boolean viewOnly;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** Keeps the caller's list itself, so deletions here show in the caller's list too. */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 picked with max 9 gives 4 cells, the last being the add cell; 9 picked gives
        // 9 cells and no add cell; in view-only mode the count is always the list size.
        return list.size() < selectMax && !viewOnly ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is the add cell; that position exists only when
        // getItemCount added the extra cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The add cell shows a placeholder with no delete mark. Its tap calls the add listener,
        // which must be non-null whenever an add cell can appear.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.ic_add_image);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Glide loads the media's path into the cell.
        Glide.with(context).load(list.get(position).getPath()).into(holder.image);
        holder.delete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // earlier deletions shift the cells. The range check ignores clicks whose position
                // no longer points into the list.
                int index = holder.getLayoutPosition();
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinding from the removed index onward refreshes the cells that moved up.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is optional; without one, taps on media do nothing.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getLayoutPosition(), v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
        }
    }
}
