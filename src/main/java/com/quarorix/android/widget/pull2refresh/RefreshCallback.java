/*
 * Single-method callback interface; implementers receive onRefresh with no arguments or result.
 */
package com.quarorix.android.widget.pull2refresh;

public interface RefreshCallback {
	void onRefresh();
}
