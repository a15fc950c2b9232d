// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler (Sina Weibo SDK, not served): Weibo
// sign-in, through the Weibo client app or Weibo's web page. Neither is rebuilt here, so
// authorize answers at once with a WeiboException saying sign-in with Weibo is not available;
// no token is ever given.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth auth) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo sign-in is not available here"));
	}

	/** The result of the Weibo client's sign-in screen; authorize never opens one. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
