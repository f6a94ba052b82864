/*
 * Feeds an AdapterView with the ranking entries after the first three, numbers them from 4, and
 * lets the user follow or unfollow each ranked user or open that user's detail page. getCount and
 * getItem shift every position by three into the list. getView binds a recycled row and attaches
 * click handlers, while followAdd and cancel send the Retrofit request, update the entry's follow
 * status and restyle the tapped button. A single isOnclik flag and one progress dialog are shared
 * by all rows, so only one follow request is accepted at a time.
 */
package com.bellelia.yimei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.bean.RankingBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.CustomProgressDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RankingListAdapter extends BaseAdapter {
    /**
     * Shared by startProgressDialog and stopProgressDialog; it is null whenever no dialog exists
     * since the last stop.
     */
    CustomProgressDialog progressDialog = null;
    /**
     * Cleared while a follow or unfollow request is pending and set again in both callbacks.
     * Button taps are ignored while it is false.
     */
    boolean isOnclik =true;
    private Context mContext;
    private List<RankingBean.DataBean.RowsBean> mList;

    public RankingListAdapter(Context context, List<RankingBean.DataBean.RowsBean> list) {
        this.mContext = context;
        this.mList = list;

    }

    public void refresh(List<RankingBean.DataBean.RowsBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Leaves out the first three entries: 10 entries give 7 rows, and three or fewer give none
     * rather than a negative count.
     */
    @Override
    public int getCount() {
        if (mList != null && mList.size() >= 3) {
            return mList.size() - 3;
        } else {
            return 0;
        }

    }

    /**
     * Applies the same offset, so row 0 is list entry 3.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position + 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates item_ranking only when there is no view to recycle, and keeps the found views in a
     * tag. A reused row rebinds every field, so nothing from its previous entry remains. The rank
     * shown is position + 4: row 0 is entry index 3, which is fourth place.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ranking, null);
            viewHolder = new ViewHolder();

            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.numbeTv = (TextView) convertView.findViewById(R.id.number_tv);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.piao = (TextView) convertView.findViewById(R.id.piao);
            viewHolder.gzTv = (TextView) convertView.findViewById(R.id.gz_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.numbeTv.setVisibility(View.VISIBLE);
        viewHolder.numbeTv.setText("" + (position + 4));
        GlideLoadUtils.getInstance().glideLoadAvatar(mContext, mList.get(position + 3).getAvatar(), viewHolder.avatar);
        viewHolder.nameTv.setText(mList.get(position + 3).getNickname() + "");
        viewHolder.piao.setText(mList.get(position + 3).getBoastNum() + "");
        // A status of "1" means already followed. Any other value, including the "2" written by
        // cancel, is shown as not followed.
        if (mList.get(position + 3).getIsFollowStatus().equals("1")) {
            viewHolder.gzTv.setText("已关注");
            viewHolder.gzTv.setTextColor(mContext.getResources().getColor(R.color.search_bg));
            viewHolder.gzTv.setBackgroundResource(R.drawable.shape_white_line_xian_15);
        } else {
            viewHolder.gzTv.setText("关注");
            viewHolder.gzTv.setTextColor(mContext.getResources().getColor(R.color.color_green));
            viewHolder.gzTv.setBackgroundResource(R.drawable.shape_white_green_xian_15);
        }
        viewHolder.gzTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read again at tap time, so the button toggles according to the
                // last successful request.
                if (isOnclik) {
                    if (mList.get(position + 3).getIsFollowStatus().equals("1")) {
                        cancel(viewHolder.gzTv, position + 3, mList.get(position + 3).getTotoUserId() + "");
                    } else {
                        followAdd(viewHolder.gzTv, position + 3, mList.get(position + 3).getTotoUserId() + "");
                    }
                }
            }
        });
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail page opens only when ActivityUtils.isFastClick returns true, and the
                // user id goes into the userId extra as a string.
                if (ActivityUtils.isFastClick()) {
                    mContext.startActivity(new Intent().putExtra("userId", mList.get(position + 3).getTotoUserId() + "")
                            .setClass(mContext, UserDetailActivity.class));
                }
            }
        });

        return convertView;
    }

    final class ViewHolder {
        TextView numbeTv, nameTv, piao, gzTv;
        CircleImageView avatar;
        LinearLayout ll;
    }

    /**
     * 关注
     */
    private void followAdd(TextView gzTv, int p, String toto) {
        // Blocks further taps and shows the dialog before enqueueing. The request carries the
        // target id, the PERSONAL_TOKEN read through SPUtils, and a fixed "1" argument.
        isOnclik=false;
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).followAdd(toto, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isOnclik=true;
                stopProgressDialog();
                // On success the entry and the tapped TextView are updated directly, without
                // notifyDataSetChanged. The change shows at once, and later rebinds read it from
                // the entry.
                mList.get(p).setIsFollowStatus("1");
                gzTv.setText("已关注");
                gzTv.setTextColor(mContext.getResources().getColor(R.color.search_bg));
                gzTv.setBackgroundResource(R.drawable.shape_white_line_xian_15);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure only the click gate and the dialog are reset; the status and the
                // button stay unchanged.
                isOnclik=true;
                stopProgressDialog();
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancel(TextView gzTv, int p, String toto) {
        // Follows the same flow as followAdd, without the extra argument. Success writes "2" to
        // the entry and restores the not-followed style.
        startProgressDialog("");
        isOnclik=false;
        HttpUtils.getInstance().create(ApiService.class).cancel(toto, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isOnclik=true;
                stopProgressDialog();
                mList.get(p).setIsFollowStatus("2");
                gzTv.setText("关注");
                gzTv.setTextColor(mContext.getResources().getColor(R.color.color_green));
                gzTv.setBackgroundResource(R.drawable.shape_white_green_xian_15);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOnclik=true;
                stopProgressDialog();
            }
        });
    }

    /**
     * Creates the dialog lazily and sets the message only at creation, so a call made while the
     * dialog exists keeps the first message.
     */
    protected void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext);

            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }

        progressDialog.show();
    }

    /**
     * Dismisses and drops the dialog so the next start builds a new one; with no dialog it does
     * nothing.
     */
    protected void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
