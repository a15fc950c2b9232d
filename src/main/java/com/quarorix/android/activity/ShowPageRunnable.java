package com.quarorix.android.activity;

import com.quarorix.android.widget.PhotoFragment;

/**
 * Once a GIF is decoded, hides the loading layer of the current page after the given delay.
 */
final class ShowPageRunnable implements Runnable {
	final PhotoViewNewActivity activity;
	int delay;

	ShowPageRunnable(PhotoViewNewActivity activity, int delay) {
		this.activity = activity;
		this.delay = delay;
	}

	@Override
	public final void run() {
		if (delay > 0) {
			int wait = delay;
			delay = 0;
			activity.pager.postDelayed(this, wait);
			return;
		}
		PhotoFragment fragment = ((PhotoPagerAdapter) activity.pager.getAdapter()).getFragment(activity.currentIndex);
		if (fragment != null) {
			fragment.setLoadingHidden(true);
		}
	}
}
