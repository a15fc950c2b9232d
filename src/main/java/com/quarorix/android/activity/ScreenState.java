/*
 * Four screen visibility states; no behavior is attached to them here.
 */
package com.quarorix.android.activity;

public enum ScreenState {
    ON_SCREEN, OFF_SCREEN, RETURNING, HIDING
}
