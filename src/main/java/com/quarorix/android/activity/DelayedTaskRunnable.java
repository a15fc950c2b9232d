/*
 * Starts loading more messages: it marks the list and the activity as loading first, then runs
 * MessageLoadTask for the activity's current page.
 */
package com.quarorix.android.activity;

final class DelayedTaskRunnable implements Runnable {

	final AllMessageScrollListener owner;
	
	DelayedTaskRunnable(AllMessageScrollListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.activity.listView.setLoading(true);
		owner.activity.loadingMore = true;
        new MessageLoadTask(owner.activity).execute(owner.activity.page);
	}

}
