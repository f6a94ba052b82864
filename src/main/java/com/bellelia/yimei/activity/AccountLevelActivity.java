/*
 * Shows the signed-in user's level, avatar and progress toward the next level. The level number
 * and avatar come from values cached in SPUtils and are drawn in initView. onStart asks the server
 * for the current point range on every start, so the bar and numbers refresh each time the screen
 * returns. The response's data is turned back into text and parsed by Gson into IntegralBean,
 * whose start, end and integral strings drive the two range labels and the bar percent.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.IntegralBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.GradientProgressBar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 账号等级
 *
 */

public class AccountLevelActivity extends BaseActivity {

    CircleImageView avatar;
    TextView integral;
    TextView level;
    TextView number1;
    TextView number2;
    GradientProgressBar progressBar;

    IntegralBean integralBean;

    @Override
    protected void initData() {
        // The bar begins empty; getUserLevel sets the real percent once the request answers.
        progressBar.setNum(0);
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_account_level);
        initTitlebar("账号等级", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.progress);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        integral = findViewById(R.id.integral);
        avatar = findViewById(R.id.avatar_img);
        level = findViewById(R.id.level);
        level.setText(SPUtils.get(this, "LEVEL", "") + "");
        // A badge is chosen only when a level is cached. It uses bands of ten: 1–10 gives lv1,
        // 11–20 lv2, 21–30 lv3, 31–40 lv4, and above 40 lv5, so level 25 gets lv3.
        if (!StringUtil.isEmpty(SPUtils.get(this, "LEVEL", "") + "")) {
            int level1 = Integer.parseInt(SPUtils.get(this, "LEVEL", "") + "");
            if (level1 <= 10) {
                level.setBackgroundResource(R.mipmap.lv1);
            } else if (level1 <= 20) {
                level.setBackgroundResource(R.mipmap.lv2);
            } else if (level1 <= 30) {
                level.setBackgroundResource(R.mipmap.lv3);
            } else if (level1 <= 40) {
                level.setBackgroundResource(R.mipmap.lv4);
            } else {
                level.setBackgroundResource(R.mipmap.lv5);
            }
        }
        GlideLoadUtils.getInstance().glideLoadAvatar(this, SPUtils.get(this, "AVATAR", "") + "", avatar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called from onStart rather than initView so the figures reload whenever the activity
        // becomes visible again.
        getUserLevel();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    //获取用户等级
    private void getUserLevel() {
        HttpUtils.getInstance().create(ApiService.class).getUserLevel(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // getData() is turned into a string and parsed again so the generic payload can be
                // read as IntegralBean. A null inner data leaves every label untouched.
                IntegralBean integral = new Gson().fromJson(response.body().getData() + "", IntegralBean.class);
                if (integral.getData() != null) {
                    // Shows the first value past the current range, so end 200 gives 201.
                    number2.setText((Integer.parseInt(integral.getData().getEnd()) + 1) + "");
                    AccountLevelActivity.this.integral.setText("距离下一次升级还需要" + integral.getData().getIntegral() + "经验");
                    int e = Integer.parseInt(integral.getData().getIntegral());
                    int s = Integer.parseInt(integral.getData().getEnd()) - Integer.parseInt(integral.getData().getStart());
                    // Bar percent is (s - e) / s * 100. For example, start 100, end 200 and
                    // integral 30 give s = 100, e = 30 and 70%. If end equals start, s is 0 and
                    // the bar is shown full. When e is 0, the bar reads 100.
                    double ss = s == 0 ? 100 : (s - e) * 1.0 / s * 100;
                    // Shows the points already earned in this range plus one. With start 100, end
                    // 200 and integral 30, this shows 71.
                    number1.setText((s - e + 1) + "");
                    progressBar.setNum((int) ss);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable error) {
                ToastUtil.ToastMsgShort(AccountLevelActivity.this, error.getMessage());
            }
        });
    }

}
