package com.quarorix.android.util.quickreturn.enums;

/**
 * Which bar returns on scroll: FOOTER is a bar at the bottom that slides out of sight while the
 * content scrolls down and slides back when it scrolls up.
 */
public enum QuickReturnType {
	FOOTER
}
