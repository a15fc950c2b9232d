/*
 * Interface for a single action with no arguments, run through execute().
 */
package com.quarorix.android.widget;

public abstract interface ActionCallback {
	abstract void execute();
}
