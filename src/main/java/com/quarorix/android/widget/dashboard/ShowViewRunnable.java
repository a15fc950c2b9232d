package com.quarorix.android.widget.dashboard;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final PostDetailFragment owner;

	ShowViewRunnable(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	@Override
	public final void run() {
		owner.noDataView.setVisibility(View.VISIBLE);
	}
}
