/*
 * Handles a tap on the share-site list. A bound site whose expiry is zero or less, or still in the
 * future, opens an action dialog with one unbind item, handled by UnbindClickListener. Any other
 * site, whether unbound or expired, opens the bind screen for its site type and the blog domain.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class ShareSiteItemClickListener implements AdapterView.OnItemClickListener {

	final ShareSitesController controller;
	final BlogSettingActivity activity;
	
	ShareSiteItemClickListener(ShareSitesController controller, BlogSettingActivity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// For example, an expireTime of 0 counts as never expiring, while a timestamp already past
		// falls through to the bind screen.
		if ((controller.shareSites.get(position).isBind())
				&& ((controller.shareSites.get(position).getExpireTime() <= 0L)
						|| (controller.shareSites.get(position).getExpireTime() > System
								.currentTimeMillis()))) {
			final int siteType = controller.shareSites.get(position)
					.getSiteType();
			ActionDialog actionDialog = new ActionDialog(
					controller.hostActivity);
			actionDialog.addItem("解除同步",
					new UnbindClickListener(this, actionDialog,
							siteType));
			// The dialog is shown only if it is not showing already.
			if (!actionDialog.isShowing()) {
				ActivityUtils.runOnUiRefresh(controller.activity);
				actionDialog.showMenu();
			}
		} else {
			MBlogBindActivity.start(controller.hostActivity,
					controller.shareSites.get(position).getSiteType(),
					controller.blogDomain);
		}
	}
}
