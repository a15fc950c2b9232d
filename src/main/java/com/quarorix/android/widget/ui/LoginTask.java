/*
 * Finishes a login after the authentication service has accepted it. The background step refreshes
 * the visitor's data and returns a status code. On the UI thread the loading state is hidden
 * first. A 200 opens the next screen and finishes the open activities, 4203 opens the
 * interest-domain screen, and any other code toasts a failure.
 */
package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quarorix.android.activity.AppEntryActivity;
import com.quarorix.android.activity.InterestDomainActivity;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.activity.YoudaoActivity;
import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class LoginTask extends AsyncTask {
	final LoginPopupWindow popup;

	private LoginTask(LoginPopupWindow loginPopupWindow) {
		popup = loginPopupWindow;
	}

	LoginTask(LoginPopupWindow loginPopupWindow, byte loginTask) {
		this(loginPopupWindow);
	}

	/**
	 * Runs on the background thread; the popup's context must be an Activity.
	 */
	private  Integer performLogin() {
		return ActivityUtils.refreshVisitorInfo(
				(Activity) popup.context);
	}

	private void onLoginResult(Integer loginResult) {
		popup.hideLoading();
		// The comparison unboxes the result, so performLogin must not return null.
		if (loginResult == 200) {
			ActivityUtils.trackEventSimple("登录来自常规邮箱");
			Intent intent;
			// Target order: a pending URI first, sent to AppEntryActivity and then cleared;
			// otherwise a pending intent, cleared once taken; otherwise a screen chosen from saved
			// preferences.
			if (QuarorixApplication.getInstance().getPendingUri() != null) {
				intent = new Intent(popup.context, AppEntryActivity.class);
				intent.setData(QuarorixApplication.getInstance().getPendingUri());
				QuarorixApplication.getInstance().setPendingUri(null);
			} else {
				{

					intent = QuarorixApplication.getInstance().getPendingIntent();
					if (intent == null) {
						HtmlBlogPrefs global = new HtmlBlogPrefs(popup.context);
						String youdaoBlogkey = global
								.getString2("youdao_prefix_key"
										+ VisitorInfo.getEmail());
						// The key is stored per account under the prefix plus the current e-mail;
						// empty or the text "null" leads to YoudaoActivity, anything else to
						// TabHomeActivity.
						if (TextUtils.isEmpty(youdaoBlogkey)
								|| "null".equals(youdaoBlogkey)) {
							intent = new Intent(popup.context,
									YoudaoActivity.class);
							intent.putExtra("isFromLogin", true);
						} else {
							intent = new Intent(popup.context,
									TabHomeActivity.class);
							intent.putExtra("isFromLogin", true);
						}
					} else {
						QuarorixApplication.getInstance().clearPendingIntent();
					}

				}
			}
			popup.context.startActivity(intent);
			QuarorixApplication.getInstance().finishAllActivities();
		}
		// 需要添加兴趣域
		else if (loginResult == 4203) {
			 Intent intent = new Intent(popup.context, InterestDomainActivity.class);
			popup.context.startActivity(intent);
		} else {
			ActivityUtils.sendToastBroadcast(popup.context,
					"登录失败", false);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performLogin();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((Integer)result);
		super.onPostExecute(result);
	}
}
