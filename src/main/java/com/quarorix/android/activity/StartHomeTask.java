/*
 * Opens HomeActivity with the fromSplashActivity flag and then finishes the splash activity,
 * removing it from the back stack.
 */
package com.quarorix.android.activity;

import android.content.Intent;

final class StartHomeTask implements Runnable {
	final SplashActivity activity;

	StartHomeTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(){
		Intent intent = new Intent(activity,HomeActivity.class);
		intent.putExtra("fromSplashActivity", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
