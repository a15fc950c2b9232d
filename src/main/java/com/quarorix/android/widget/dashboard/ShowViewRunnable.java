package com.quarorix.android.widget.dashboard;

final class ShowViewRunnable implements Runnable {
	final PostDetailFragment owner;

	ShowViewRunnable(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	@Override
	public final void run() {
		// 0 is View.VISIBLE.
		owner.noDataView.setVisibility(0);
	}
}
