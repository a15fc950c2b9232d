/*
 * Runnable that asks ActivityUtils to refresh visitor info in the background for the fragment's
 * activity, then has the fragment refresh its blog spinner.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;

final class ActivityRunnable implements Runnable {
	final AccountFragment fragment;

	ActivityRunnable(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ActivityUtils.refreshVisitorInfoAsync(this.fragment.getActivity());
		this.fragment.refreshBlogSpinner();
	}
}
