/*
 * Binds a third-party account for syncing, using a WebView. start launches this activity for a
 * result with a bind type and a blog id. onCreate rejects a missing type, sets up the WebView with
 * BindWebViewClient and calls startBind, which titles the bar and sends the matching API client's
 * request with bindListener, keeping the returned id in bindId. handleRedirectUrl turns a callback
 * URL into a code, a verifier or tokens and passes them to authCallback; such URLs can also arrive
 * through onNewIntent. All WebView cookies are cleared on destroy so that each bind starts without
 * an earlier login.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quarorix.android.R;
import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.service.api.ResultDispatcher;
import com.quarorix.android.service.oauth.douban.DoubanApiClient;
import com.quarorix.android.service.weibo.MicroblogApi;
import com.quarorix.android.service.status.StatusApi;
import com.quarorix.android.service.statusphoto.WeiboApi;
import com.quarorix.android.service.oauth.tqq.TqqAuthApi;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.widget.webview.WebViewEx;

import java.util.Map;

public class MBlogBindActivity extends BaseActivity {
	public static final String EXTRA_BIND_TYPE = "bind_type";
	public static final String EXTRA_BLOG_ID = "blogIdStr";
	private static final int BIND_REQUEST_CODE = 100;
	private final String tag = "MBlogBindActivity";
	/**
	 * Two callback prefixes: URLs under the second one have their parameters after a '/' rather
	 * than a '?'.
	 */
	public static final String APP_OAUTH_CALLBACK = CallbackUrls.CALLBACK_SCHEME_URL;
	private final static String APP_OAUTH_CALLBACK2 = "http://auth.app.example";
	private View loadingLayout;
	int bindType;
	String blogId;
	/**
	 * Receives what handleRedirectUrl parses: onResponse gets a code or a verifier, and
	 * onExtendedResponse gets tokens or a code.
	 */
	RequestCallback authCallback;
	WebViewEx webView;
	/**
	 * Request id returned by the chosen API client's send.
	 */
	private int bindId;
	RequestParams blogBindHandler;
	/**
	 * Together with newIntentHandled, decides in onNewIntent and onResume whether the activity
	 * stays open.
	 */
	boolean resumed;
	private boolean newIntentHandled;
	private ResultDispatcher bindListener;

	public MBlogBindActivity(){
		super();
		resumed = false;
		newIntentHandled = false;
		bindListener = new MBlogBindCallback(this);
	}
	
	public static String wrapHtml(String content) {
		return "<h1><center>" + content + "</center></h1>";
	}

	public static void start(Activity activity, int bindType, String blogIdStr) {
		Intent intent = new Intent(activity, MBlogBindActivity.class);
		intent.putExtra(MBlogBindActivity.EXTRA_BIND_TYPE, bindType);
		intent.putExtra(MBlogBindActivity.EXTRA_BLOG_ID, blogIdStr);
		activity.startActivityForResult(intent, BIND_REQUEST_CODE);
	}

	/**
	 * createInstance must come before CookieSyncManager.getInstance, and the final sync flushes
	 * the removal.
	 */
	private static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}


	/**
	 * requestFocus lets the page take key input once it is shown.
	 */
	final void updateViewState(boolean isLoadingShow, boolean isWebviewShow){
		loadingLayout.setVisibility(isLoadingShow ? View.VISIBLE : View.GONE);
		if (isWebviewShow) {
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
		}else{
			webView.setVisibility(View.GONE);
		}
	}


	
	// Reads the OAuth result out of a callback URL and hands it to the bind callback.
	final void handleRedirectUrl(String redirectedUrl) {
		// Prefixes are tested in this order, so the first one that matches decides how the URL is
		// read.
		if (redirectedUrl == null) {
			return;
		}
		if (redirectedUrl.startsWith(CallbackUrls.TQQ_CALLBACK_URL)) {
			// ApiClient.parseQuery yields the query pairs; only code is passed on, as the second
			// argument.
			Map<String, String> paramMap = ApiClient.parseQuery(redirectedUrl);
			String code =  paramMap.get("code");
			authCallback.onResponse(null, code);
		}else if (redirectedUrl.startsWith(APP_OAUTH_CALLBACK)
				|| redirectedUrl.startsWith(APP_OAUTH_CALLBACK2)) {

			// Strips the prefix plus its separator. For APP_OAUTH_CALLBACK +
			// "?oauth_token=t&oauth_verifier=v" the query is "oauth_token=t&oauth_verifier=v",
			// which yields the verifier v.
			String query = redirectedUrl.startsWith(APP_OAUTH_CALLBACK2) ? redirectedUrl
					.substring((APP_OAUTH_CALLBACK2 + "/").length())
					: redirectedUrl
							.substring((APP_OAUTH_CALLBACK + "?").length());
			String[] paras = query.split("&");
			String verifier = null;
			for (int i = 0; i < paras.length; i++) {
				String s = paras[i];
				if (s.startsWith("oauth_token=")) {
					String token = s.substring("oauth_token=".length());
				} else if (s.startsWith("oauth_verifier=")) {
					verifier = s.substring("oauth_verifier=".length());
				}
			}
			// verifier stays null if the URL carries none.
			authCallback.onResponse(verifier, null);
		}else if(redirectedUrl.startsWith(CallbackUrls.RENREN_CALLBACK_URL)
				|| redirectedUrl.startsWith(CallbackUrls.QQ_CALLBACK_URL)
				|| redirectedUrl.startsWith(CallbackUrls.DB_CALLBACK_URL)
				){
			String access_token = null;
			String uid = null;
			String expires_in = null;

			// Each value runs from its key to the next '&' or to the end of the URL, so
			// "…#access_token=abc&expires_in=3600" yields abc and 3600. The key is searched for
			// anywhere in the URL.
			int index1 = redirectedUrl.indexOf("access_token=");
			if (index1 != -1) {
				index1 = index1 + "access_token=".length();
				int index2 = redirectedUrl.indexOf("&", index1);
				if (index2 != -1 && index2 > index1) {
					access_token = redirectedUrl.substring(index1, index2);
				} else {
					access_token = redirectedUrl.substring(index1);
				}
			}

			int index3 = redirectedUrl.indexOf("expires_in=");
			if (index3 != -1) {
				index3 = index3 + "expires_in=".length();
				int index4 = redirectedUrl.indexOf("&", index3);
				if (index4 != -1 && index4 > index3) {
					expires_in = redirectedUrl.substring(index3, index4);
				} else {
					expires_in = redirectedUrl.substring(index3);
				}
			}

			// A denied request ends the activity. Otherwise only the code is sent, in the second
			// slot.
			if(redirectedUrl.startsWith(CallbackUrls.DB_CALLBACK_URL)){
				if(redirectedUrl.indexOf("error=access_denied") != -1){
					finish();
					return;
				}
				String code = null;
				int index5 = redirectedUrl.indexOf("code=");
				if (index5 != -1) {
					index5 = index5 + "code=".length();
					int index6 = redirectedUrl.indexOf("&", index5);
					if (index6 != -1 && index6 > index5) {
						code = redirectedUrl.substring(index5, index6);
					} else {
						code = redirectedUrl.substring(index5);
					}
				}
				authCallback.onExtendedResponse(null, code, null);
			}else{
				// uid is never filled in this branch, so null is passed for it.
				authCallback.onExtendedResponse(access_token, uid, expires_in);
			}
			
		}else if(redirectedUrl.startsWith(CallbackUrls.SINA_CALLBACK_URL)){
			String access_token = null;
			String uid = null;
			String expires_in = null;

			int index1 = redirectedUrl.indexOf("access_token=");
			if (index1 != -1) {
				index1 = index1 + "access_token=".length();
				int index2 = redirectedUrl.indexOf("&", index1);
				if (index2 != -1 && index2 > index1) {
					access_token = redirectedUrl.substring(index1, index2);
				} else {
					access_token = redirectedUrl.substring(index1);
				}
			}

			int index3 = redirectedUrl.indexOf("expires_in=");
			if (index3 != -1) {
				index3 = index3 + "expires_in=".length();
				int index4 = redirectedUrl.indexOf("&", index3);
				if (index4 != -1 && index4 > index3) {
					expires_in = redirectedUrl.substring(index3, index4);
				} else {
					expires_in = redirectedUrl.substring(index3);
				}
			}
			

			// Only this branch reads uid; for example, "…&uid=42" at the end of the URL gives 42.
			int index5 = redirectedUrl.indexOf("uid=");
			if (index5 != -1) {
				index5 = index5 + "uid=".length();
				int index6 = redirectedUrl.indexOf("&", index5);
				if (index6 != -1 && index6 > index5) {
					uid = redirectedUrl.substring(index5, index6);
				} else {
					uid = redirectedUrl.substring(index5);
				}
			}
			
			authCallback.onExtendedResponse(access_token, uid,expires_in);
			
		}
	}

	
	// True when the SDK level is below 8.
	public static boolean isLegacySdk() {
		// Starts at 5, so a Build.VERSION.SDK that isn't a number counts as legacy.
		int version = 5;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version < 8;
	}


	private void startBind() {
		// Types 1, 2, 4, 5 and 6 each pick an API client. Any other value sends nothing and leaves
		// the loading view showing.
		switch (bindType) {
		case 1:
			ActivityUtils
					.showTitleBar(
							this,
							"同步到新浪微博",
							(String) null,
							(android.view.View.OnClickListener) null,
							(android.view.View.OnClickListener) null);
			// The returned id is kept in bindId; results come back through bindListener.
			bindId = WeiboApi.getInstance().send(
					bindListener);
			break;

		case 2:
			ActivityUtils
					.showTitleBar(
							this,
							"同步到网易微博",
							(String) null,
							(android.view.View.OnClickListener) null,
							(android.view.View.OnClickListener) null);
			bindId = MicroblogApi.getInstance().send(
					bindListener);
			break;
		case 4:
			ActivityUtils
					.showTitleBar(
							this,
							"同步到豆瓣",
							(String) null,
							(android.view.View.OnClickListener) null,
							(android.view.View.OnClickListener) null);
			bindId = DoubanApiClient.getInstance().send(
					bindListener);
			break;
		case 5:
			ActivityUtils
					.showTitleBar(
							this,
							"同步到人人网",
							(String) null,
							(android.view.View.OnClickListener) null,
							(android.view.View.OnClickListener) null);
			bindId = StatusApi.getInstance().send(
					bindListener);
			break;
		case 6:
			ActivityUtils
					.showTitleBar(this, "同步到腾讯微博", (String) null,
							(android.view.View.OnClickListener) null,
							(android.view.View.OnClickListener) null);
			bindId = TqqAuthApi.getInstance().send(bindListener);
			break;
		}

	}

	private static void noOp() {}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		bindType = intent.getIntExtra(MBlogBindActivity.EXTRA_BIND_TYPE, 0);
		blogId = intent.getStringExtra(MBlogBindActivity.EXTRA_BLOG_ID);
		// 0 is the getIntExtra default, so a missing type is rejected with a toast.
		if (bindType == 0) {
			ActivityUtils.sendToastBroadcast(this, "请先选择一个您要绑定的微博", false);
			finish();
			return;
		}
		setContentView(R.layout.mblog_bind);
		loadingLayout = findViewById(R.id.loading_layout);
		webView = (WebViewEx) findViewById(R.id.bindwebView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new BindWebViewClient(this, webView));
		webView.getSettings().setJavaScriptEnabled(true);
		// Starts with loading shown and the WebView hidden.
		updateViewState(true, false);
		startBind();
	}

	@Override
	protected void onDestroy() {
		// Clearing here means the next bind doesn't reuse this session's login cookies.
		clearCookies(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v(tag, "onNewIntent:" + resumed);
		super.onNewIntent(intent);
		// Only when resumed is set is the intent's data URL parsed, and that data must be
		// non-null; otherwise the activity finishes.
		if (resumed) {
			String url = intent.getData().toString();
			handleRedirectUrl(url.toString());
			newIntentHandled = true;
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		Log.v(tag, "onResume:" + resumed);
		super.onResume();
		// Coming back to this screen after resumed is set, with no callback URL handled by
		// onNewIntent, finishes the activity.
		if (resumed && !newIntentHandled) {
			finish();
			return;
		}
	}

}
