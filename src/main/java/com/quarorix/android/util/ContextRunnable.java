/*
 * Runnable that starts ActivityUtils.refreshVisitorInfoAsync for the held context each time it is
 * run.
 */
package com.quarorix.android.util;

import android.content.Context;

final class ContextRunnable implements Runnable {

	ContextRunnable(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		ActivityUtils.refreshVisitorInfoAsync(context);
	}

	final Context context;
}
