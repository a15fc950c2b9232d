/*
 * Posted to a TextView by saveStream, so the download percentage, such as 42%, is set on the
 * view's UI thread.
 */
package com.quarorix.android.util;

import android.widget.TextView;

final class ProgressTextUpdater implements Runnable {

	final ImageDiskCache owner;
	final TextView view;
	final long percent;

	ProgressTextUpdater(ImageDiskCache cache, TextView view, long percent) {
		this.owner = cache;
		this.view = view;
		this.percent = percent;
	}

	public final void run() {
		view.setText(percent + "%");
	}
}
