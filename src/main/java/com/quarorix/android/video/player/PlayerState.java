/*
 * Lifecycle states a video player moves through, from idle to end.
 */
package com.quarorix.android.video.player;

public enum PlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    ERROR,
    END;
}
