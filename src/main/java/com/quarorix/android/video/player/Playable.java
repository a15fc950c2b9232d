/*
 * Declares one check for whether something can currently be played.
 */
package com.quarorix.android.video.player;

public interface Playable {
	boolean canPlay();
}
