package com.quarorix.android.widget.ui;

final class RefreshCallback implements OnSizeChangedListener {

	final RefreshTask task;

	RefreshCallback(RefreshTask task) {

		this.task = task;
	}

	@Override
	public final void onSizeChanged(int i, int j) {

		// Ends the search only when the second value is nonzero and below the first.
		if (j != 0 && j < i) {
			task.host.listener.onSearchEnd();
		}
	}
}
