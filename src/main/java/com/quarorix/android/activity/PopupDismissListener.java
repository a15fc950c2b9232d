/*
 * When the publish popup closes, clears any animation on the tab image and makes it visible again,
 * undoing the hiding done by PopupAnimationListener.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final TabHomeActivity activity;
	final ImageView view;

	PopupDismissListener(TabHomeActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onDismiss() {
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
	}
}
