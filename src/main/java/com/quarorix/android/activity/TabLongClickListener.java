/*
 * Long-pressing the publish tab opens the publish selection popup at the bottom centre and starts
 * the tab image's animation. Before that, the current fragment gets onPublishMenuShow if it is a
 * BaseDashboardFragment. Returning true consumes the long press so no click follows; with the
 * popup already open the listener returns false and does nothing.
 */
package com.quarorix.android.activity;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quarorix.android.widget.dashboard.BaseDashboardFragment;
import com.quarorix.android.widget.ui.PublishSelectWindow;

final class TabLongClickListener implements View.OnLongClickListener {
	final TabHomeActivity activity;
	final PublishSelectWindow popup;
	final View anchor;
	final ImageView imageView;
	final Animation animation;

	TabLongClickListener(TabHomeActivity activity, PublishSelectWindow popup, View anchor, ImageView imageView, Animation animation) {
		this.activity = activity;
		this.popup = popup;
		this.anchor = anchor;
		this.imageView = imageView;
		this.animation = animation;
	}

	@Override
	public final boolean onLongClick(final View view) {
		boolean result = false;
		if (!popup.isShowing()) {
			// activity.fragments is indexed by the current tab, and an empty slot is skipped.
			Fragment fragment = activity.fragments[activity.getCurrentIndex()];
			if (fragment != null) {
				if (fragment instanceof BaseDashboardFragment) {
					((BaseDashboardFragment)fragment).onPublishMenuShow();
				}
			}

			popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			imageView.startAnimation(animation);
			result = true;
		}

		return result;
	}
}
