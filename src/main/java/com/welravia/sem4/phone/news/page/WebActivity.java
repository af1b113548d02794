/*
 * Sets up a WebView that runs scripts, fits wide pages to the screen and zooms by pinch. A
 * progress bar is shown while a page loads, filled as it loads and hidden when it ends or fails.
 * initData loads the URL from the intent into the webView that initViews found, so initViews must
 * have run first. The header shows the title extra and a back button that closes the screen, and
 * the WebView is destroyed with the activity.
 */
package com.welravia.sem4.phone.news.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;

/**
 * Shows the page at the extra "web_url" under the title in the extra "web_title". Links open in
 * the same view.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.wv_web);
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its own width and then zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also runs for each followed link, because shouldOverrideUrlLoading keeps those
                // loads in this view.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load shows a toast and hides the bar, since onPageFinished may not hide
                // it.
                ToastUtils.showToast(getApplicationContext(), R.string.web_load_fail);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the load is handled here, so this explicit
                // loadUrl is what navigates, and links stay in this view instead of another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and fills the bar.
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("web_url");
        // With a missing or empty extra, only a toast appears and the page stays blank.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getApplicationContext(), R.string.web_url_empty);
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        String title = getIntent().getStringExtra("web_title");
        // A missing title shows an empty header title rather than null.
        headerLayout.setTitle(title != null ? title : "");
        headerLayout.setLeftText(R.string.msg_back);
        headerLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; webView must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
