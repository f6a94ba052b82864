package com.bellelia.yimei.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;

/**
 * A web page (agreement, help, coupon and ranking rules). Extras: url, title (shown in the title
 * bar) and more (non-zero shows the top-right "more" icon, which opens the page in the browser).
 */
public class WebActivity extends BaseActivity {
    WebView webView;
    String url;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        int more = getIntent().getIntExtra("more", 0);
        initTitlebar(title == null ? "" : title, R.mipmap.nav_btn_back, more != 0 ? R.mipmap.top_more : 0, "");
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in the browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                if (url != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
