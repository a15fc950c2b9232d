package com.quarorix.android.activity;

import android.content.Intent;
import android.net.Uri;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.service.api.ResultDispatcher;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the server reply that starts a third-party blog binding. The reply becomes the
 * activity's blogBindHandler. Status 2 means authorization is still needed, so its callback URL is
 * opened in the web view or, in one legacy case, in the stock browser. Status 5 means tokens are
 * present, so they are packed into a map and BindConnectRunnable sends them on a worker thread.
 * Any other status only updates the view state.
 */
final class MBlogBindCallback extends ResultDispatcher
{

	final MBlogBindActivity activity;

	MBlogBindCallback(MBlogBindActivity mBlogBindActivity) {
		activity = mBlogBindActivity;
	}

	@Override
	public final void onResult(ApiResult apiResult) {
		// Shows the result's message as a toast broadcast and closes the bind screen.
		ActivityUtils.sendToastBroadcast(activity, apiResult.message, false);
		activity.finish();
	}

	@Override
	public final void onSuccess(Object result) {
		// Stored on the activity so BindWebViewClient and the later steps can read it.
		activity.blogBindHandler = (RequestParams) result;
		if (activity.blogBindHandler.getStatusCode() == 2) {
			activity.updateViewState(true, true);
			activity.authCallback = activity.blogBindHandler.getCallback();
			// With no callback there is nothing to load, so the screen just closes.
			if (activity.authCallback == null) {
				activity.finish();
			} else if (activity.bindType == 2 && MBlogBindActivity.isLegacySdk()) {
				Uri uri = Uri.parse(activity.authCallback.url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				// Sets the activity's resumed flag just after handing off to the browser.
				activity.resumed = true;
			} else {
				activity.webView.loadUrl(activity.authCallback.url);
			}
		} else if (activity.blogBindHandler.getStatusCode() == 5) {
			// Values are copied from the handler's getters into the map under the keys the connect
			// API receives; blogid comes from the activity.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("sitetype", activity.bindType + "");
			param.put("accesstoken", activity.blogBindHandler.getAccessToken());
			param.put("screenname", activity.blogBindHandler.getTokenSecret());
			param.put("blogid", activity.blogId);
			param.put("secret", activity.blogBindHandler.getAccessSecret());
			param.put("openid", activity.blogBindHandler.getRefreshToken());
			param.put("expire", activity.blogBindHandler.getExpiresIn());
			// The two optional keys are left out of the map, not sent as null, when the handler
			// has no value.
			if (activity.blogBindHandler.getBaseUrl() != null) {
				param.put("thirdpartyuserid", activity.blogBindHandler.getBaseUrl());
			}
			if (activity.blogBindHandler.getScreenName() != null) {
				param.put("refreshtoken", activity.blogBindHandler.getScreenName());
			}			
			// Runs off the UI thread, because BindConnectRunnable makes network calls before
			// finishing the activity.
			ExecutorUtils.execute(new BindConnectRunnable(this, param));
		} else {
			activity.updateViewState(true, false);
		}
	}
}
