/*
 * Loads the bundled index page from the app's assets into the browser web view, on the UI thread.
 */
package com.quarorix.android.activity;

final class LoadIndexUrlRunnable implements Runnable {

	final LoadIndexRunnable parent;
	
	LoadIndexUrlRunnable(LoadIndexRunnable parent){
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		parent.activity.webView.loadUrl("file:///android_asset/www/pub/index.html");
	}
	
}
