/*
 * Makes the fragment's no-data view visible; as a Runnable it can be posted to the UI thread.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final PostDetailFragment owner;

	ShowViewRunnable(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final void run() {
		owner.noDataView.setVisibility(View.VISIBLE);
	}
}
