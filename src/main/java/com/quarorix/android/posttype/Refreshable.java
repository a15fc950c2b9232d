/*
 * Declares a single parameterless refresh callback for implementers.
 */
package com.quarorix.android.posttype;

public interface Refreshable {
	void refresh();
}
