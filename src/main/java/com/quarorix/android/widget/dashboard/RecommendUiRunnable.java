/*
 * Finishes a recommend request on the UI thread. It toasts the message on any non-200 status,
 * stops the animation and re-enables the layout. It then picks the on or off icon from the shared
 * flag and refreshes the hot count text.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class RecommendUiRunnable implements Runnable {
	final RecommendThread task;

	RecommendUiRunnable(RecommendThread recommendThread) {
		task = recommendThread;
	}

	@Override
	public final void run() {
		if (task.status != 200)
			ActivityUtils.sendToastBroadcast(task.owner.owner.getActivity(),
					task.message, false);
		task.owner.owner.recommendButton.clearAnimation();
		task.owner.owner.recommendLayout.setEnabled(true);
		// The icon follows the flag as the thread left it, so a failed request keeps the previous
		// icon.
		if (task.owner.owner.shared)
			task.owner.owner.recommendButton
					.setImageResource(R.drawable.dashboard_recommand_on_default);
		else
			task.owner.owner.recommendButton
					.setImageResource(R.drawable.dashboard_recommand_off_default);
		task.owner.owner.updateHotText();
	}
}
