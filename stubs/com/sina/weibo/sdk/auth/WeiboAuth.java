// Stand-in for com.sina.weibo.sdk.auth.WeiboAuth (Sina Weibo SDK, not served): the app key,
// redirect address and scope of a Weibo sign-in. Sign-in is not rebuilt (see SsoHandler).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	final String appKey;
	final String redirectUrl;
	final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
