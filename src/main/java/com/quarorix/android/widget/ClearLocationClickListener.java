/*
 * Handles the clear action of the location dialog: it closes that dialog, shows the adapter's
 * shared loading dialog, then starts a background ClearLocationTask.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class ClearLocationClickListener implements View.OnClickListener {

	final NearbyBlogAdapter adapter;
	final ActionDialog dialog;
	ClearLocationClickListener(NearbyBlogAdapter adapter, ActionDialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		ActivityUtils.showDialogOnUi(this.adapter.activity, adapter.loadingDialog);
		// A new task is created per tap because an AsyncTask instance can run only once.
		new ClearLocationTask(adapter, (byte) 0).execute();
	}
}
