/*
 * Offers to delete a queued entry. The tap is tracked, the DashboardItem in the view tag is
 * cloned, and an ActionDialog with a single red delete item is shown. That item's
 * DeleteQueueConfirmListener receives the dialog and the clone.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteQueueClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	DeleteQueueClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	DeleteQueueClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		ActivityUtils.trackEventSimple("发布队列删除点击");
		DashboardItem item = null;
		try {
			// A failed clone leaves item null, so no dialog appears.
			item = (DashboardItem)((DashboardItem)view.getTag()).clone();
		} catch (CloneNotSupportedException e) {
		}
		if (item != null) {
			ActionDialog actions = new ActionDialog(adapter.context);
			actions.addRedItem("删除", new DeleteQueueConfirmListener(this, actions, item));
			actions.showMenu();
		}
	}
}
