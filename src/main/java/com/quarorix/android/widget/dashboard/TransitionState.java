/*
 * Names four states of a show or hide transition.
 */
package com.quarorix.android.widget.dashboard;

public enum TransitionState {
	ON_SCREEN,
	OFF_SCREEN,
	RETURNING,
	HIDING
}
