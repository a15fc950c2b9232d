/*
 * Receives image results from the loader; isScrolling lets tasks hold back delivery.
 */
package com.quarorix.android.widget;

public interface ImageCallback {

	public void onGetImage(Object d, String url);
	
	public void onGetImageError(int errorCode, String url);
	
	public boolean isScrolling();
	
}
