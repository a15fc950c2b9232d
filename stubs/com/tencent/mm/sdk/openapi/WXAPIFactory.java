// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, not served). Sharing to
// WeChat goes through the WeChat app, and the way to talk to it is not rebuilt here, so the API
// it makes says so: registration fails (false) and nothing is shared.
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
		};
	}
}
