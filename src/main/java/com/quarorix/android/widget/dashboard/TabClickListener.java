/*
 * Click listener for one tab that moves the pager to that tab. It sets pageChanging first, which
 * suppresses the swipe fade of the icons.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final TabPagerFragment host;
	final int index;

	TabClickListener(final TabPagerFragment host, final int index) {
		this.host = host;
		this.index = index;
	}

	@Override
	public final void onClick(final View view) {
		host.pageChanging = true;
		// Runs before selectTab, so it compares against the page shown before the click. The
		// current page gets initPrevPage only when its own tab is clicked again.
		host.notifyCurrentPage(index);
		host.selectTab(index);
	}
}
