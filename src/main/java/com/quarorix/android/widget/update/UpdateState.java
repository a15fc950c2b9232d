/*
 * Two integer constants naming the idle and active update states.
 */
package com.quarorix.android.widget.update;

public final class UpdateState {
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 0;
}
