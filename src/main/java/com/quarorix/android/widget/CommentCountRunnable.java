/*
 * Posted to the UI thread by CommentClickListener, it shows the adapter's loginPopup menu.
 */
package com.quarorix.android.widget;

final class CommentCountRunnable implements Runnable {
	final CommentClickListener parent;
	CommentCountRunnable(CommentClickListener parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		parent.adapter.loginPopup.showMenu();
	}
}
