/*
 * Holds a prepared SearchTask and starts it when run, so a Handler can post it to begin a search
 * after a delay.
 */
package com.quarorix.android.widget.dashboard;

final class DelayedSearchRunnable implements Runnable {
	final SearchTextWatcher owner;
	final SearchTask task;
	
	DelayedSearchRunnable(SearchTextWatcher owner, SearchTask searchTask) {
		this.owner = owner;
		this.task = searchTask;
	}

	@Override
	public final void run() {
		task.execute();
	}
	
}
