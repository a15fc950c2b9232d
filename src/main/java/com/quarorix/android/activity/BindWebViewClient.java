/*
 * Watches the bind screen's web view during an authorization flow. Page start, finish and error
 * events toggle the activity's view state through updateViewState. A page whose URL begins with
 * the auth callback's redirect URL is intercepted: the activity parses it and the view is given
 * blank wrapped HTML. Three fixed cancel URLs send the user back, and any other URL goes to the
 * wrapper's default handling.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;

import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.widget.webview.WebViewClientWrapper;
import com.quarorix.android.widget.webview.WebViewEx;

final class BindWebViewClient extends WebViewClientWrapper
{

	final MBlogBindActivity activity;

	public BindWebViewClient(MBlogBindActivity mBlogBindActivity, WebViewEx webView) {
		super(webView);
		activity = mBlogBindActivity;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.updateViewState(false, true);
		super.onPageFinished(webView, url);
	}

	@Override
	public final void onPageStarted(WebView webView, String urlString, Bitmap bitmap) {
		Log.v("MBlogBindActivity", (new StringBuilder("MblogClient onPageStarted url: ")).append(urlString).toString());
		// the redirect target carries the authorization result, so it is handled here instead of being loaded
		if (urlString.startsWith(activity.authCallback.redirectUrl)) {
			activity.updateViewState(true, false);
			activity.handleRedirectUrl(urlString);
			// Loading blank HTML in place of the redirect keeps the callback page from being
			// displayed after it has been handled.
			webView.loadDataWithBaseURL(null, MBlogBindActivity.wrapHtml(""), "text/html", "UTF-8", null);
		} else {
			super.onPageStarted(webView, urlString, bitmap);
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// Errors move the view to the same state as a finished page, so the loading state ends
		// either way.
		activity.updateViewState(false, true);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
		// Each matched cancel URL calls onBackPressed and returns true, which stops the web view
		// from loading that page.
		if ((CallbackUrls.RENREN_CALLBACK_URL + "#error=login_denied&error_description=The+end-user+denied+logon.").equals(urlString)) {
			activity.onBackPressed();
			return true;
		} else if (urlString.startsWith("https://open.t.qq.com/cgi-bin/authorize?oauth_token=") && !urlString.contains("&")) {
			activity.onBackPressed();
			return true;
		} else if (urlString.startsWith("http://open.z.qq.com/moc2/authorize2?response_type=token&client_id=YOUR_QQ_APP_ID&redirect_uri_64=aHR0cDovL3d3dy5sb2Z0ZXIuY29tL2FjY2Vzc1FRQ2FsbEJhY2suZG8%3D&scope=&state=&g_ut=2&sig=C0EKdwGNd5Z9AZM1XF50MT4avrg%3D&login_from=ls&usercancel=1")) {
			activity.onBackPressed();
			return true;
		} else {
			return super.shouldOverrideUrlLoading(webView, urlString);
		}
	}
}
