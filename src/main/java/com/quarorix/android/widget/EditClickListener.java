/*
 * Opens the post editor in edit mode for the tapped post, passing its type, blog name and full
 * post JSON as a string. When the adapter's dashType is 3 it instead posts EditDismissRunnable to
 * the UI thread, which shows the adapter's loginPopup menu.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class EditClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	EditClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	EditClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		DashboardItem item = (DashboardItem)view.getTag();
		if (adapter.dashType == 3) {
			Activity activity = (Activity)adapter.context;
			activity.runOnUiThread(new EditDismissRunnable(this));
			return;
		}
		ActivityUtils.openPostEditor((Activity)adapter.context, item.postType, "edit", item.blogName, item.postJson.toString());
	}
}
