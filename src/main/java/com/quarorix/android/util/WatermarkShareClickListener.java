/*
 * Dismisses the action dialog and opens the post's blogPageUrl in the system browser, adding
 * token=watermark for activity type 2.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;

/**
 * 打开贴纸文章链接的监听器
 */
final class WatermarkShareClickListener implements View.OnClickListener {
	WatermarkShareClickListener(ActionDialog dialog, DashboardItem item,
			Activity activity) {
		this.dialog = dialog;
		shareInfo = item;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		try {
			// A missing blogPageUrl throws JSONException, which is printed. The dialog is already
			// closed and no browser opens.
			String blogPageUrl = shareInfo.postJson.getString("blogPageUrl");
			int activityType;
			if (shareInfo.postJson.has("tempactivitytype"))
				activityType = shareInfo.postJson.getInt("tempactivitytype");
			else
				activityType = 0;
			// Only type 2 changes the URL. An absent key defaults to 0 and leaves the URL as it
			// is.
			if (activityType == 2)
				blogPageUrl = ActivityUtils.appendQueryParam(blogPageUrl,
						"token=watermark");
			ActivityUtils.openSystemBrowser(activity, blogPageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final ActionDialog dialog;
	final DashboardItem shareInfo;
	final Activity activity;
}
