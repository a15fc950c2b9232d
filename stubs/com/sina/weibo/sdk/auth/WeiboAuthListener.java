// Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener (Sina Weibo SDK, not served): hears the
// end of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** Signed in; values hold the token (see Oauth2AccessToken.parseAccessToken). */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
