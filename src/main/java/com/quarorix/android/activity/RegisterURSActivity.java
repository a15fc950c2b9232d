/*
 * Hosts a WebViewEx that shows account web pages with JavaScript and file access enabled, plus
 * swipe-back from SnapshotActivity. The "target" intent extra picks the page: "register" loads the
 * registration form with a login action in the title bar and shows a tip dialog once per
 * application process, and any other value loads the second account page. Back first walks the web
 * history unless a swipe has already decided to finish.
 */
package com.quarorix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.widget.webview.WebViewEx;
import com.netease.mobidroid.DATracker;

public class RegisterURSActivity extends SnapshotActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", ApiClient.VERSION, ActivityUtils.readMarketName(this));
        setContentView(R.layout.registerurs);
        // Every WebView setting and page load is skipped when the layout has no such view, and the
        // field then stays null.
        webView = (WebViewEx) findViewById(R.id.contentWview);
        if (webView != null) {
            webView.setScrollbarFadingEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);
            String actionName = this.getIntent().getStringExtra("target");

            // The client is set before loadUrl, so it handles the first page load too.
            webView.setWebViewClient(new RegisterUrsWebViewClient(this, webView));
            if("register".equals(actionName)) {
                ActivityUtils.setupTitleBar(this, "注册", "登录", new RegisterUrsClickListener(this), null);

                webView.loadUrl("https://reg.account.example/reg/mobile/innerDomainReg.do?appid=&url=&product=lofterclient");

                // The application-wide flag is set before the task is posted, so the tip is queued
                // only on the first register visit in this process; posting runs it after the
                // current UI work.
                if(!QuarorixApplication.getInstance().enabled) {
                    QuarorixApplication.getInstance().enabled = true;
                    webView.post(new ShowTipDialogTask(this));
                }
            } else {
                ActivityUtils.setupTitleBar(this, "QUARORIX", null, null, null);
                webView.loadUrl("https://reg.account.example/reg/reg_mob2_retake_pw.jsp");
            }
        }
    }

    /**
     * Null when the layout lacks the web view, so every use checks it first.
     */
    WebViewEx webView;

    @Override
    public void onBackPressed() {
        // Web history is skipped once a swipe-back has set shouldFinish, so the activity closes
        // instead of stepping back a page.
        if (webView != null && webView.canGoBack() && !shouldFinishOnSwipe()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DATracker.getInstance().close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DATracker.getInstance().resume();
    }
}
