package com.bellelia.yimei.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;

/**
 * A web page (agreement, help, coupon and ranking rules). Extras: url and title (shown in the title
 * bar); every caller passes more = 0, no top-right menu.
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
        initTitlebar(title == null ? "" : title, R.mipmap.nav_btn_back, 0, "");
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
        if (v.getId() == R.id.img_left) {
            finish();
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
