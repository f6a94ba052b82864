/*
 * Shows one work: its photos in a nine-grid, plus the author's avatar and name, the time, the like
 * count, the text, and a like toggle. The production id from the intent drives a single request,
 * started from initView. That request parses the payload into WorksDetailBean.DataBean, fills the
 * views and attaches the like listener. Liking goes through ThumbProduction, which updates the
 * same DataBean and the like views locally. The isClick flag keeps a second like request from
 * starting until the previous one has finished.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.WorksDetailBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.widget.NineGridTestLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WorksPhotoPreviewActivity extends BaseActivity {
    NineGridTestLayout layout;
    String url;
    String productionId;
    CircleImageView header_icon;
    TextView nameTv;
    TextView time;
    TextView praiseNum;
    TextView content;
    ImageView zanImg;
    WorksDetailBean.DataBean data;
    /**
     * true means a like request may be sent. It is cleared when a request starts and set again
     * when that request succeeds or fails.
     */
    boolean isClick = true;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_works_photo_preview);
        initTitlebar("", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        productionId = getIntent().getStringExtra("productionId");
        isClick = true;
    }

    @Override
    protected void initView() {
        layout = findViewById(R.id.layout_nine_grid);
        header_icon = findViewById(R.id.header_icon);
        nameTv = findViewById(R.id.name_tv);
        time = findViewById(R.id.time);
        praiseNum = findViewById(R.id.praiseNum);
        zanImg = findViewById(R.id.zan_img);
        content = findViewById(R.id.content);
        // The request starts here, right after the views are looked up, so the callback always has
        // non-null views to fill.
        getProductionByproductionId(productionId);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                WorksPhotoPreviewActivity.this.finish();
                break;
        }
    }


    private void getProductionByproductionId(String id) {
        HttpUtils.getInstance().create(ApiService.class).getProductionByproductionId(id, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into text and parsed by Gson. Only its inner data object
                // is kept, and a null data skips all filling.
                data = new Gson().fromJson(response.body().getData() + "", WorksDetailBean.class).getData();
                if (data != null) {
                    layout.setVisibility(View.VISIBLE);
                    layout.setIsShowAll(true);
                    // The comma-separated URLs are split into a list; for example "a.jpg,b.jpg"
                    // gives two entries. Wrapping the result in ArrayList makes the fixed-size
                    // Arrays.asList result modifiable.
                    List<String> urlList = new ArrayList<>(Arrays.asList(data.getUrl().split(",")));
                    layout.setUrlList(urlList);
                    // The listener is attached only after data has loaded, so taps before then do
                    // nothing.
                    zanImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isClick) {
                                isClick = false;
                                // praiseState 1 means the work is already liked, so "0" is sent to
                                // remove the like. Any other state sends "1" to add one.
                                if (data.getPraiseState() == 1) {
                                    ThumbProduction(data, praiseNum, zanImg, data.getId() + "", "0", data.getUserId() + "");
                                } else {
                                    ThumbProduction(data, praiseNum, zanImg, data.getId() + "", "1", data.getUserId() + "");
                                }
                            }
                        }
                    });
                    GlideLoadUtils.getInstance().glideLoadAvatar(mContext, data.getUserAvatar(), header_icon);
                    nameTv.setText(data.getNickname());
                    // titleTxv is the title bar text; loadContentView left it empty, and here it
                    // takes the author's nickname.
                    titleTxv.setText(data.getNickname());
                    time.setText(StringUtil.friendly_time(data.getCreateTime()));
                    praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                    content.setText(data.getContent());
                    // The initial icon follows the loaded praiseState, using the same two
                    // drawables that ThumbProduction switches between.
                    if (data.getPraiseState() == 1) {
                        zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan));
                    } else {
                        zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan_n));
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the work id, the target state, the author's user id and the token. On success the
     * local count and icon follow the state that was sent, not anything read from the response.
     * For example, a count of 9 with state "1" becomes 10 and shows the liked icon.
     */
    private void ThumbProduction(WorksDetailBean.DataBean data, TextView praiseNum, ImageView zanImg, String id, String state, String userId) {
        HttpUtils.getInstance().create(ApiService.class).ThumbProduction(id, state, userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The flag is re-enabled before the UI is updated, so the next tap can send the
                // opposite state.
                isClick = true;
                if (state.equals("1")) {
                    data.setPraiseNum(data.getPraiseNum() + 1);
                    data.setPraiseState(1);
                    praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                    zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan));
                } else {
                    data.setPraiseState(0);
                    data.setPraiseNum(data.getPraiseNum() - 1);
                    praiseNum.setText(StringUtil.showNum(data.getPraiseNum()));
                    zanImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.gz_zan_n));

                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure, only the flag is reset; the count and icon keep their previous
                // values.
                isClick = true;
            }
        });
    }


}
