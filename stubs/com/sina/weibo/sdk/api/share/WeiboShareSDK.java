// Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK (Sina Weibo SDK, not served). Sharing
// to Weibo goes through the Weibo client app, and the way to talk to it is not rebuilt here, so
// the API it makes says so: no Weibo client that takes requests, API level 0, registration and
// every request fail (false), and nothing is sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.util.Log;

public final class WeiboShareSDK {

	private static final String TAG = "WeiboShareSDK";

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				Log.i(TAG, "registerApp " + appKey + ": no Weibo client to register with");
				return false;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendRequest(SendMessageToWeiboRequest request) {
				Log.i(TAG, "sendRequest " + request.transaction + ": not sent, no Weibo client");
				return false;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				Log.i(TAG, "sendRequest " + request.transaction + ": not sent, no Weibo client");
				return false;
			}
		};
	}
}
