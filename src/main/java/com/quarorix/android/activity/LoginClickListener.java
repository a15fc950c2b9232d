package com.quarorix.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.PasswordHasher;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

/**
 * The login button of LoginActivity: checks the address, signs in to the account service with the
 * hashed password, and on success opens the home tab. The result is applied on the UI thread
 * (run).
 */
final class LoginClickListener implements View.OnClickListener, OnURSLoginListener, Runnable {
	final LoginActivity activity;
	boolean loggedIn;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String username = activity.userNameInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		if (!ActivityUtils.isNetworkAvailable()) {
			ActivityUtils.sendToastBroadcast(activity, "网络异常", false);
		} else if (!LoginActivity.isEmailFormat(username)) {
			ActivityUtils.sendToastBroadcast(activity, "请输入正确的邮箱", false);
		} else {
			activity.showLoading();
			activity.preferenceStore.putValue("lastLoginEmail", username);
			URSAuth.getInstance().safeLogin(username, PasswordHasher.hash(password), this);
		}
	}

	@Override
	public final void onLoginSuccess(String token, String username, String body) {
		VisitorInfo.setXauthToken(token);
		VisitorInfo.setXauthTokenSecret(URSAuth.getInstance().getCachedID());
		VisitorInfo.setEmail(TextUtils.isEmpty(username) ? activity.userNameInput.getText().toString() : username);
		loggedIn = true;
		activity.runOnUiThread(this);
	}

	@Override
	public final void onLoginFailed(int code, String message) {
		// 420 and 460 are a wrong user name or password.
		ActivityUtils.sendToastBroadcast(activity, code == 420 || code == 460 ? "用户名或密码错误" : "登录失败", false);
		loggedIn = false;
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.hideLoading();
		if (loggedIn) {
			activity.startActivity(new Intent(activity, TabHomeActivity.class));
			activity.finish();
		}
	}
}
