/*
 * Run after a delay by TabHomeNewReceiver to rebind the dashboard's tab clicks; any exception,
 * including one from a missing dashboard fragment, is printed and ignored.
 */
package com.quarorix.android.activity;

final class RefreshTabTask implements Runnable {
	final TabHomeNewReceiver receiver;

	RefreshTabTask(TabHomeNewReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run(){
		try{
			receiver.activity.getDashboardFragment().bindTabClicks();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
