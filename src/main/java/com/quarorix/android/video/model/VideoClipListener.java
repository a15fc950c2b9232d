/*
 * Callbacks that VideoClip fires after its duration or state changes.
 */
package com.quarorix.android.video.model;

public interface VideoClipListener {
	public void onClipChanged(VideoClip clip);
	public void onStateChanged(VideoState state);
}
