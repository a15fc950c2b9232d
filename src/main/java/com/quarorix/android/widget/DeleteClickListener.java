/*
 * Offers to delete a dashboard post. A tap clones the DashboardItem from the view tag and shows an
 * ActionDialog with one red delete entry. That entry's DeleteConfirmListener carries the clone and
 * the dialog.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	DeleteClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	DeleteClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		DashboardItem item = null;
		try {
			// If cloning fails, item stays null and no dialog is shown.
			item = (DashboardItem)((DashboardItem)view.getTag()).clone();
		} catch (CloneNotSupportedException e) {
		}
		if (item != null) {
			ActionDialog actions = new ActionDialog(adapter.context);
			actions.addRedItem("删除", new DeleteConfirmListener(this, item, actions));
			actions.showMenu();
		}
	}
}
