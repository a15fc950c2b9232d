/*
 * Single-method callback that is told something was dismissed.
 */
package com.quarorix.android.widget.ui;

public abstract interface DismissListener {

	public abstract void onDismissed();
}
