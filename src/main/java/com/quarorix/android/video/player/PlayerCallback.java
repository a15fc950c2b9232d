/*
 * Receives an event notification carrying the video player that raised it.
 */
package com.quarorix.android.video.player;

public interface PlayerCallback {
	void onPlayerEvent(VideoPlayer2 videoPlayer);
}
