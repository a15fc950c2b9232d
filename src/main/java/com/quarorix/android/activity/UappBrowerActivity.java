/*
 * Opens a web page inside a WebViewEx, with a back-and-share nav bar on top. onCreate reads url,
 * shareUrl, nickName, img and description from the launching intent. initNav then builds the bar
 * titled with nickName, and clearPrevPage configures the web view and loads the page. Settings
 * turn on JavaScript, file access, zoom and wide-viewport layout, and use the app's user agent.
 * The loaded URL always gets a from= parameter carrying ApiClient.APP_TAG.
 */
package com.quarorix.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ZoomButtonsController;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.widget.webview.WebViewEx;

import java.lang.reflect.Field;

public class UappBrowerActivity extends BaseActivity {
    private WebViewEx webView = null;
    private String url;
    String nickName;
    String imageUrl;
    String shareUrl;
    /**
     * The "" default is replaced in onCreate by the description extra, which is null when the
     * intent carries none.
     */
    String description = "";

    private void initPrevPage() {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            // 允许进行缩放 
            webSettings.setSupportZoom(true);
            // 设置显示缩放按钮 
            webSettings.setBuiltInZoomControls(true);
            try {
                // Below Honeycomb, a reflective write replaces the private zoom controller field
                // with one whose controls are hidden. On newer APIs, setDisplayZoomControls(false)
                // and setEnableSmoothTransition(true) are called reflectively. Any exception is
                // printed and ignored, so zoom stays on with the default button display.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    // use mZoomButtonsController to control webview zoom button visibility 
                    Field mZoomButtonsController = webView.getClass().getDeclaredField("mZoomButtonsController");
                    mZoomButtonsController.setAccessible(true);
                    ZoomButtonsController mZoomButtonsController2 = new ZoomButtonsController(webView);
                    mZoomButtonsController2.getZoomControls().setVisibility(View.GONE);
                    mZoomButtonsController.set(webView, mZoomButtonsController2);
                } else {
                    // Here is a version safe way to hide the zoom buttons. 
                    webSettings.getClass().getMethod("setDisplayZoomControls", boolean.class).invoke(webSettings, false);
                    webSettings.getClass().getMethod("setEnableSmoothTransition", boolean.class).invoke(webSettings, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uapp_brower);

        url = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        nickName = getIntent().getStringExtra("nickName");
        imageUrl = getIntent().getStringExtra("img");
        description = getIntent().getStringExtra("description");
        // The nav bar is set up before clearPrevPage starts loading the page.
        initNav();
        clearPrevPage();
    }

    private void clearPrevPage() {
        // The view is fetched here, so clearPrevPage must run after setContentView.
        webView = (WebViewEx) findViewById(R.id.quarorixBrowerWView);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Pages receive the app's user agent string in place of the WebView default.
        webSettings.setUserAgentString(ApiClient.getUserAgent());

        if (webView != null) {
            WebSettings webSettings1 = webView.getSettings();
            // 允许进行缩放 
            webSettings1.setSupportZoom(true);
            // 设置显示缩放按钮 
            webSettings1.setBuiltInZoomControls(true);
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    // use mZoomButtonsController to control webview zoom button visibility 
                    Field mZoomButtonsController = webView.getClass().getDeclaredField("mZoomButtonsController");
                    mZoomButtonsController.setAccessible(true);
                    ZoomButtonsController mZoomButtonsController2 = new ZoomButtonsController(webView);
                    mZoomButtonsController2.getZoomControls().setVisibility(View.GONE);
                    mZoomButtonsController.set(webView, mZoomButtonsController2);
                } else {
                    // Here is a version safe way to hide the zoom buttons. 
                    webSettings1.getClass().getMethod("setDisplayZoomControls", boolean.class).invoke(webSettings1, false);
                    webSettings1.getClass().getMethod("setEnableSmoothTransition", boolean.class).invoke(webSettings1, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Together these lay the page out at its own viewport width and zoom it out to fit the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new ApkLinkWebViewClient(this
                , webView));
        // Each client gets both the activity and the view.
        webView.setWebChromeClient(new UappJsAlertWebChromeClient(this, webView));
        webView.requestFocusFromTouch();
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append(url);
        if (fullUrl.toString().contains("?")) {
            fullUrl.append("&");
        } else {
            fullUrl.append("?");
        }
        fullUrl.append("from=" + ApiClient.APP_TAG);
        webView.loadUrl(fullUrl.toString());
    }

    private void initNav() {
        ActivityUtils.initNavBar(this, "nickname");
        // The title is the nickName extra, and the nav bar's extra button is given a listener that
        // handles sharing.
        ActivityUtils.showBackNavBarWithListener(this, nickName, new UappShareClickListener(this));
    }

}
