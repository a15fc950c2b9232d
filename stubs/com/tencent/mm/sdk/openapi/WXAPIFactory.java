// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, not served). Sharing to
// WeChat goes through the WeChat app, and the way to talk to it is not rebuilt here, so the API
// it makes says so: registration and every share request fail (false), and nothing is
// sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id + ": no WeChat app to register with");
				return false;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "sendReq " + req.transaction + ": not sent, no WeChat app");
				return false;
			}
		};
	}
}
