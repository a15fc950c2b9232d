/*
 * Runnable that reports load start, then watches the content view's size so RefreshCallback can
 * end the search.
 */
package com.quarorix.android.widget.ui;

final class RefreshTask implements Runnable {

	final SearchTagPopup host;

	RefreshTask(SearchTagPopup host) {

		this.host = host;
	}

	@Override
	public final void run() {

		host.listener.onLoadStart();
		host.contentView.setOnSizeChangedListener(new RefreshCallback(this));
	}
}
