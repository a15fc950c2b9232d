/*
 * Runs a login inside a WebViewEx: onCreate sets up the web view, then starts a request through
 * QQLoginManager with loginCallback, while QQLoginWebViewClient handles the pages.
 * handleCallbackUrl pulls the token and expiry out of the redirect URL and hands them to authInfo.
 * Unless loginDone is set, finish reports RESULT_CANCELED, and onDestroy cancels the manager's
 * request.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quarorix.android.R;
import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.transaction.TransactionListener;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.service.auth.login.QQLoginManager;
import com.quarorix.android.widget.webview.WebViewEx;

public class QQLoginActivity extends Activity {

	private View loadingLayout;

	WebViewEx webView;

    RequestCallback authInfo;

    boolean loginDone;

    private int requestId;

    private final String TAG = "QQLoginActivity";

    private TransactionListener loginCallback = new QQLoginCallback(this);

    RequestParams loginResult;

	/**
	 * Wraps the message in heading and center tags for display as an error page.
	 */
	public static String buildErrorHtml(String message) {
		return "<h1><center>" + message + "<h1><center>";
	}

	private void cancelLogin() {
		QQLoginManager manager = QQLoginManager.getInstance();
		int id = this.requestId;
		manager.cancel();
	}

	/**
	 * The sync manager is created before cookies are changed, as older platforms need; sync then
	 * writes the removal of all cookies to storage.
	 */
	private static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Trace: with success false the loading layout ends hidden whatever show is, so onCreate's
	 * call (true, false) hides it and leaves the web view as it was; with success true the web
	 * view is shown and focused.
	 */
	final void showLoginPage(boolean show, boolean success) {
		loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (success) {
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 从回调地址中取出 access_token 和 expires_in
	 */
	final void handleCallbackUrl(String accessUrl) {
		// URLs without the callback prefix are ignored, so other page loads pass through
		// untouched.
		if (accessUrl != null && accessUrl.startsWith("http://www.blog.example/accessQQCallBack.do")) {
			// 13 is the length of access_token=, so the value starts right after it and ends at
			// the next ampersand or the end of the URL; e.g. access_token=abc&expires_in=7200
			// gives abc, and expires_in (11 characters) gives 7200.
			int i = accessUrl.indexOf("access_token=");
			int q = accessUrl.indexOf("&", i + 13);
			String token = null;
			// A missing key leaves the value null, and the computed q is then not used.
			if (i != -1){

				 token = q != -1 && q > i + 13? accessUrl.substring(i + 13, q):accessUrl.substring(i + 13);
			}
			
			i = accessUrl.indexOf("expires_in=");
			q = accessUrl.indexOf("&", i + 11);
			String expiresIn = null;
			if (i != -1){
				expiresIn = q != -1 && q > i + 11 ? accessUrl.substring(i + 11,q):accessUrl.substring(i + 11);
			}
			authInfo.onExtendedResponse(token, null, expiresIn);
		}
	}

	@Override
	public void finish() {
		// A cancelled result is set only when loginDone is false.
		if (!loginDone) {
			this.setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an intent there is nothing to run, so the screen closes at once.
		if (this.getIntent() == null) {
			this.finish();
		} else {
			this.setContentView(R.layout.qq_login);
			loadingLayout = this.findViewById(R.id.loading_layout);
            webView = (WebViewEx) findViewById(R.id.bindwebView);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new QQLoginWebViewClient(this, webView));
            webView.getSettings().setJavaScriptEnabled(true);
			showLoginPage(true, false);
			requestId = QQLoginManager.getInstance().login(loginCallback);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the manager's current request when the screen goes away.
		QQLoginManager manager = QQLoginManager.getInstance();
		int id = this.requestId;
		manager.cancel();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Any new intent delivered to this activity closes it.
		super.onNewIntent(intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
