/*
 * Loads the "url" extra into a WebView with JavaScript, DOM storage, wide viewport and overview
 * mode turned on. A non-empty "title" extra is fixed in the top bar. Back walks the WebView
 * history before leaving the activity. onDestroy detaches and destroys the WebView before the
 * activity is torn down.
 */
package com.branoro.vm.washer.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

/**
 * Shows a page (agreements, privacy policy) in the system WebView. Extras: "url", "title" (the
 * page's own title is shown when empty) and "isShareBtn" (every starter passes "false"; this page
 * has no share action).
 */
public class SystemWebViewActivity extends BaseAppCompatActivity {
    private WebView webView;
    private TextView titleTv;
    private String title;

    @Override
    protected void initContentView() {
        setContentView(R.layout.system_web_view_layout);
    }

    @Override
    protected void initView() {
        // A missing url leaves the WebView blank, because loadUrl is skipped.
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        titleTv = initTopBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Only an empty title extra lets page titles through, and each new page title
                // replaces the previous one.
                if (titleTv != null && TextUtils.isEmpty(title)) {
                    titleTv.setText(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), then nulled, so onKeyDown
            // skips it from then on.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
