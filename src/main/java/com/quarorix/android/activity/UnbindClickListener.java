/*
 * Handles the unbind item. It dismisses the action dialog if it is showing, shows the controller's
 * progress dialog unless it is already up, and starts a CancelConnectTask with the controller for
 * the chosen site type.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class UnbindClickListener implements View.OnClickListener {

	final ShareSiteItemClickListener parent;
	final ActionDialog dialog;
	final int siteType;
	
	UnbindClickListener(ShareSiteItemClickListener shareSiteItemClickListener,
			ActionDialog actionDialog, int siteTypeTmp) {
		parent = shareSiteItemClickListener;
		dialog = actionDialog;
		siteType = siteTypeTmp;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!parent.controller.dialog.isShowing()) {
			parent.controller.dialog.show();
		}
		new CancelConnectTask(parent.controller).execute(siteType);
	}
}
