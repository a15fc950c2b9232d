package com.quarorix.android.video;

import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoState;

/**
 * Told by CamcorderController about its clips.
 */
public interface ClipListener {
	/**
	 * All clips were dropped for a new session.
	 */
	void onReset();

	/**
	 * A clip was added to the stack (a recording began, or a clip was restored).
	 */
	void onClipChanged(VideoClip clip);

	/**
	 * A clip of the stack changed state, e.g. it was selected for deletion or kept again.
	 */
	void onStateChanged(VideoState state);

	/**
	 * The recording clip grew; sent on every tick while recording.
	 */
	void onClipStarted(VideoClip clip);

	/**
	 * A clip left the stack (deleted, or its recording failed); its state is INVALID.
	 */
	void onClipInvalidated(VideoClip clip);

	/**
	 * A clip was recorded and there is room for another.
	 */
	void onContinuePrompt();
}
