/*
 * Size listener that ends the search once its view is laid out wider than tall, for example
 * 1920x1080; a zero height is ignored.
 */
package com.quarorix.android.widget.ui;

final class RefreshCallback implements OnSizeChangedListener {

	final RefreshTask task;

	RefreshCallback(RefreshTask task) {

		this.task = task;
	}

	@Override
	public final void onSizeChanged(int width, int height) {

		if (height != 0 && height < width) {
			task.host.listener.onSearchEnd();
		}
	}
}
