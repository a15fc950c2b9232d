/*
 * Visitor that is handed a video player to act on.
 */
package com.quarorix.android.video.player;

public interface PlayerVisitor {
	void visit(VideoPlayer2 videoPlayer);
}
