/*
 * Responds to a tap on the location row by showing an action dialog with one clear action, handing
 * the dialog to ClearLocationClickListener so that listener can dismiss it.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class LocationClickListener implements View.OnClickListener {

	LocationClickListener(NearbyBlogAdapter adapter) {
		this.adapter = adapter;
	}

	final NearbyBlogAdapter adapter;

	@Override
	public final void onClick(View view) {
		ActionDialog dialog = new ActionDialog(adapter.activity);
		dialog.addAction("清除位置", new ClearLocationClickListener(adapter,dialog));
		dialog.showDialog();
	}

}
