/*
 * Shows an invitation screen and shares an invite link. The link comes from the "url" intent
 * extra. Tapping yaoqing_img builds a web share with a fixed title, a fixed description and the
 * launcher icon as thumbnail. The share panel offers only WeChat chat and WeChat Moments. The
 * share callbacks have empty bodies, so the screen does not react to the outcome; the back button
 * finishes the activity.
 */
package com.bellelia.yimei.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class YaoQingActivity extends BaseActivity {
    String url = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_yaoqing);
        ButterKnife.bind(this);
        // If the extra is absent, the later share uses whatever getStringExtra returned here.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                YaoQingActivity.this.finish();
                break;
            case R.id.yaoqing_img:
                UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                UMWeb web = new UMWeb(url);
                web.setTitle("邀请好友注册得现金");
                web.setThumb(image);
                web.setDescription("1美APP邀请好友注册得现金");
                // The display list limits the panel to the two WeChat targets, and open() shows
                // it. Start, result, error and cancel are all received but ignored.
                new ShareAction(YaoQingActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        }).open();
                break;
        }
    }
}
