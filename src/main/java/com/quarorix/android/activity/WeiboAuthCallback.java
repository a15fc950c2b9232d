package com.quarorix.android.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Handles the result of Weibo SDK authorization on the login screen. Each outcome restores the
 * login state; cancel and errors hide the loading indicator. A completed authorization with a
 * valid session starts ThirdPartyLoginTask with the token and its expiry time.
 */
final class WeiboAuthCallback implements WeiboAuthListener
{

	final LoginQuarorixActivity activity;

	WeiboAuthCallback(LoginQuarorixActivity loginQuarorixActivity) {
		activity = loginQuarorixActivity;
	}

	@Override
	public final void onCancel() {
		activity.hideLoading();
		LoginQuarorixActivity.restoreLoginState(activity);
	}

	@Override
	public final void onComplete(Bundle values) {
		// The indicator is shown before the token is checked and stays up while the login task
		// runs.
		activity.showLoading();
		LoginQuarorixActivity.restoreLoginState(activity);
		// The parsed token is stored on the activity before validation, so it is kept even when
		// the session check fails.
		activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (activity.accessToken.isSessionValid()) {
			// Only a valid session starts the login task; otherwise no login request is made.
			new ThirdPartyLoginTask(activity).execute(activity.accessToken.getToken(), 1, activity.accessToken.getExpiresTime());
		}
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		activity.hideLoading();
		LoginQuarorixActivity.restoreLoginState(activity);
	}
}
