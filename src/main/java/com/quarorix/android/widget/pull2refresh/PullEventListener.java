/*
 * Single-method callback interface; implementers receive onPull with no arguments.
 */
package com.quarorix.android.widget.pull2refresh;

public interface PullEventListener {
	void onPull();
}
