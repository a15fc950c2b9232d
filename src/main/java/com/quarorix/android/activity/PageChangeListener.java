package com.quarorix.android.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the photo viewer: selects the page, shows the page dots after hintStartDelay
 * and hides them again 2000 ms later.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoViewNewActivity activity;

	PageChangeListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.selectPage(position);
		if (activity.urlList.size() > 1) {
			activity.navLayout.postDelayed(new VisibilityRunnable(this), activity.hintStartDelay);
			activity.hideHintTask.cancel();
			activity.hideHintTask = new AutoHideTimerTask(activity);
			activity.hideTimer.schedule(activity.hideHintTask, activity.hintStartDelay + 2000);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
