/*
 * Declares one callback, onClearRequested, which NearbyBlogAdapter takes in its constructor and
 * stores.
 */
package com.quarorix.android.widget;

public interface NearbyActionListener {

	void onClearRequested();

}
