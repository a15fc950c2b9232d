/*
 * A recorded clip holding a file path, duration, index, VideoState and a lastUpdate timestamp.
 * setDuration and setState notify every registered VideoClipListener in the order added; the path
 * and index setters notify no one.
 */
package com.quarorix.android.video.model;

import com.quarorix.android.video.ui.PendingMediaFiles;

import java.util.ArrayList;
import java.util.List;

public final class VideoClip {
	private static int NO_INDEX = -1;
	
	private VideoState state;
	private long duration;
	private String filePath;
	private int index;
	private long lastUpdate;
	
	private List<VideoClipListener> listeners = new ArrayList<VideoClipListener>();
	
	public VideoClip(int index, long duration, String filePath) {
		this.index = index;
		this.duration = duration;
		state = VideoState.RECORDED;
		this.filePath = filePath;
	}
	
	/**
	 * Leaves state null and duration 0 until they are set.
	 */
	public VideoClip(long timestamp) {
		lastUpdate = timestamp;
	}

	/**
	 * If the duration cannot be read, the clip gets a null path and duration NO_INDEX (-1), which
	 * VideoClipList counts as 0.
	 */
	private static VideoClip fromFile(String path) {
		VideoClip clip;
		try {
			clip = new VideoClip(-1, PendingMediaFiles.getFileDuration(path), path);
		} catch (Exception e) {
			clip = new VideoClip(0, NO_INDEX, null);
		}
		return clip;
	}

	private String describe() {
		return "mVideoFile: " + filePath + " duration " + duration;
	}

	/**
	 * Only moves lastUpdate forward; a stored time later than the clock is kept.
	 */
	private void refreshLastUpdate() {
		long currentTimeMillis = System.currentTimeMillis();
		if (lastUpdate < currentTimeMillis) {
			lastUpdate = currentTimeMillis;
		}
	}
	
	public void addListener(VideoClipListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(VideoClipListener listener) {
		listeners.remove(listener);
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
		for (VideoClipListener listener : listeners) {
			listener.onClipChanged(this);
		}
	}
	
	/**
	 * Duration is the argument minus the stored lastUpdate: a clip created with 1000 and called
	 * with 4500 gets 3500.
	 */
	public void setDurationSince(long lastUpdate) {
		setDuration(lastUpdate - this.lastUpdate);
	}

	public VideoState getState() {
		return state;
	}

	public void setState(VideoState state) {
		this.state = state;
		for (VideoClipListener listener : listeners) {
			listener.onStateChanged(state);
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getDuration() {
		return duration;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
