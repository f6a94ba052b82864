package com.bellelia.yimei.activity;

import android.content.Intent;
import android.view.View;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.fragment.PublishFragment;

/**
 * 发布: opened by Main's "+" (sliding up from the bottom); hosts PublishFragment, which picks the
 * images or video and publishes the post.
 */
public class PublishActivity extends BaseActivity {

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_publish);
        initTitlebar("发布", 0, 0, "");
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.publish_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.publish_content, PublishFragment.newInstance("", ""))
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result reaches PublishFragment through the fragment manager.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_tv:
            case R.id.img_left:
                finish();
                break;
        }
    }
}
