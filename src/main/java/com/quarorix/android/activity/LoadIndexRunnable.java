/*
 * Moves onto the browser activity's UI thread, where WebView calls must run, to load the index
 * page.
 */
package com.quarorix.android.activity;

final class LoadIndexRunnable implements Runnable {

	final QuarorixBrowerActivity activity;
	
	LoadIndexRunnable(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.runOnUiThread(new LoadIndexUrlRunnable(this));
	}

}
