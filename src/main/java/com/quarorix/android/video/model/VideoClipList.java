/*
 * Observable list of clips; getTotalDuration sums all non-INVALID clips and counts negative
 * durations as zero.
 */
package com.quarorix.android.video.model;

import com.quarorix.android.video.observable.ObservableList;

public final class VideoClipList extends ObservableList<VideoClip> {

	public VideoClip getLastClip() {
		return peekLast();
	}

	public int getTotalDuration() {
		int duration = 0;
		for (VideoClip vc : this) {
			if (vc.getState() != VideoState.INVALID) {
				duration += Math.max(0, vc.getDuration());
			}
		}
		return duration;
	}
	
}
