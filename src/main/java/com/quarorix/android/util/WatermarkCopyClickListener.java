/*
 * Dismisses the action dialog, then copies the post's blogPageUrl with a toast. It adds
 * token=watermark when tempactivitytype is 2.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.widget.DashboardItem;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;

/**
 * 复制贴图文章的链接
 */
final class WatermarkCopyClickListener implements View.OnClickListener {
	WatermarkCopyClickListener(ActionDialog dialog, DashboardItem item, Activity activity) {
		this.dialog = dialog;
		shareInfo = item;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Dismissal happens before parsing, so a missing blogPageUrl still closes the dialog but
		// copies nothing.
		dialog.dismiss();
		try {
			String blogPageUrl = shareInfo.postJson.getString("blogPageUrl");
			// An absent tempactivitytype counts as 0. A value that is not a number throws
			// JSONException and stops the copy.
			int activityType;
			if (shareInfo.postJson.has("tempactivitytype"))
				activityType = shareInfo.postJson.getInt("tempactivitytype");
			else
				activityType = 0;
			if (activityType == 2)
				blogPageUrl = ActivityUtils.appendQueryParam(blogPageUrl, "token=watermark");
			ActivityUtils.copyWithToast(activity, blogPageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final ActionDialog dialog;
	final DashboardItem shareInfo;
	final Activity activity;
}
