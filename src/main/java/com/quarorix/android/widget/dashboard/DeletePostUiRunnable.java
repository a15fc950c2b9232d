/*
 * Runs on the UI thread after the delete request. It stops the loading animation, restores the
 * like button's delete icon and re-enables the layout. It then either toasts the error or, on
 * success, asks the hosting PostDetailActivity to clear its animations.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.FragmentActivity;

import com.quarorix.android.R;
import com.quarorix.android.activity.PostDetailActivity;
import com.quarorix.android.util.ActivityUtils;

final class DeletePostUiRunnable implements Runnable {
	final DeletePostThread owner;

	DeletePostUiRunnable(DeletePostThread deleteconfirmthread) {
		owner = deleteconfirmthread;
	}

	@Override
	public final void run() {
		owner.owner.owner.owner.likeButton.clearAnimation();
		owner.owner.owner.owner.likeButton.setImageResource(R.drawable.dashboard_delete_default);
		owner.owner.owner.owner.likeLayout.setEnabled(true);
		// Uses the same success rule as the thread, 200 or 404; a status left at 0 by a failed
		// request lands in the toast branch.
		if (owner.status != 200 && owner.status != 404) {
			ActivityUtils.sendToastBroadcast(owner.owner.owner.owner.getActivity(),
					owner.errorMessage, false);
		} else {
			FragmentActivity fragmentactivity = owner.owner.owner.owner
					.getActivity();
			// If the fragment is detached (null activity) or hosted by another activity type,
			// nothing more happens.
			if (fragmentactivity != null
					&& (fragmentactivity instanceof PostDetailActivity))
				((PostDetailActivity) fragmentactivity).clearAnimations();
		}
	}
}
