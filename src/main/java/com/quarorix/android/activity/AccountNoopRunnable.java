/*
 * A Runnable tied to an AccountActivity whose run method does nothing when it is posted.
 */
package com.quarorix.android.activity;

final class AccountNoopRunnable implements Runnable {
	final AccountActivity activity;

	AccountNoopRunnable(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
	}

}
