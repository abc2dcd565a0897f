/*
 * Shows a web page in a WebView with JavaScript on, taking the address and title from the WEB_URL
 * and WEB_TITLE intent extras. initWidget relies on initData having already created the dialog and
 * the view. It shows a progress dialog, loads the page and installs a client. That client keeps
 * link navigation inside the view, removes the first element with class tophead after each page
 * finishes, and then hides the dialog. The WebView is paused, resumed and destroyed together with
 * the activity.
 */
package com.torletor.readdog.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.widget.ProgressDialog;
import com.torletor.readdog.widget.TitleBarView;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys for the page address and the title bar text.
     */
    public static final String WEB_URL = "webUrl", WEB_TITLE = "webTitle";

    private TitleBarView titleBarView;

    private WebView tencentWebView;

    private ProgressDialog progressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public boolean statusBarDarkMode() {
        return true;
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        titleBarView = (TitleBarView) findViewById(R.id.titleBarView, false);
        tencentWebView = (WebView) findViewById(R.id.tencentWebView, false);
        tencentWebView.getSettings().setJavaScriptEnabled(true);
        titleBarView.setTitleBarTitle(getIntent().getStringExtra(WEB_TITLE));
        titleBarView.setRightImageView(R.mipmap.go_back_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.mainActivity.clickHome();
                finish();
            }
        });
    }

    @Override
    public void initWidget() {
        // The dialog stays up until onPageFinished dismisses it.
        progressDialog.show();
        String url = getIntent().getStringExtra(WEB_URL);
        tencentWebView.loadUrl(url);
        tencentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached through links, and the
                // dialog is dismissed each time.
                tencentWebView.loadUrl(
                        "javascript:" +
                                "var header=document.getElementsByClassName('tophead')[0];header.parentNode.removeChild(header);");//移除页面中第一个 tophead 元素
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy runs after super.onDestroy; the WebView must not be used after this call.
        tencentWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tencentWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tencentWebView.onResume();
    }
}
