/*
 * Scrolls the given ScrollView all the way to its bottom each time it runs, through fullScroll
 * with FOCUS_DOWN.
 */
package com.quarorix.android.activity;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {

	final ScrollView scrollView;
	final BlogSettingActivity activity;

	ScrollToBottomRunnable(BlogSettingActivity activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
