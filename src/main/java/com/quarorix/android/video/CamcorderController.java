package com.quarorix.android.video;

import android.os.Bundle;

import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoClipList;
import com.quarorix.android.video.model.VideoState;
import com.quarorix.android.video.ui.ClipView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The recording session of the camcorder: the stack of clips, the clip being recorded, and the
 * time limit of the session (ClipView.MAX_DURATION unless set). Listeners hear of every change.
 */
public final class CamcorderController {
	private static final String KEY_CLIP_PATHS = "camcorder_clip_paths";
	private final VideoClipList clips = new VideoClipList();
	private final List<ClipListener> listeners = new ArrayList<ClipListener>();
	/**
	 * The clip being recorded or, after stopCurrentClip, being saved; null otherwise.
	 */
	private VideoClip currentClip;
	private int maxDuration = ClipView.MAX_DURATION;
	/**
	 * True when no clip is being timed, so the record-time ticks stop.
	 */
	private boolean finished = true;
	/**
	 * Set while the last clip is offered for deletion; recording is off meanwhile.
	 */
	private boolean paused;

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ClipListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Adds restored clips (VideoClip items) to the stack.
	 */
	public void addClips(ArrayList restored) {
		for (Object item : restored) {
			VideoClip clip = (VideoClip) item;
			clips.addItem(clip);
			for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
				listener.onClipChanged(clip);
			}
		}
	}

	public VideoClipList getClipStack() {
		return clips;
	}

	public int clipCount() {
		return clips.size();
	}

	public boolean hasClips() {
		return clips.size() > 0;
	}

	public VideoClip getCurrentClip() {
		return currentClip;
	}

	/**
	 * The length of all clips in ms, the recording one included.
	 */
	public int getDuration() {
		return clips.getTotalDuration();
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public boolean isFull() {
		return getDuration() >= maxDuration;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * A clip was stopped and is being saved.
	 */
	public boolean isBusy() {
		return currentClip != null && finished;
	}

	/**
	 * No recording may start: the session is full, or a clip is offered for deletion.
	 */
	public boolean isDisabled() {
		return isFull() || paused;
	}

	/**
	 * The last clip is selected for deletion.
	 */
	public boolean canDeleteSelected() {
		VideoClip last = clips.getLastClip();
		return last != null && last.getState() == VideoState.SOFT_DELETED;
	}

	/**
	 * Selects the last clip for deletion and holds recording until it is removed or kept.
	 */
	public void pause() {
		paused = true;
		VideoClip last = clips.getLastClip();
		if (last != null && currentClip == null) {
			last.setState(VideoState.SOFT_DELETED);
			notifyStateChanged(VideoState.SOFT_DELETED);
		}
	}

	/**
	 * Removes the clip selected by pause().
	 */
	public void removeSelected() {
		paused = false;
		VideoClip last = clips.getLastClip();
		if (last != null && last.getState() == VideoState.SOFT_DELETED) {
			invalidate(last);
		} else {
			notifyStateChanged(VideoState.RECORDED);
		}
	}

	/**
	 * Keeps the clip selected by pause().
	 */
	public void restoreSelected() {
		paused = false;
		VideoClip last = clips.getLastClip();
		if (last != null && last.getState() == VideoState.SOFT_DELETED) {
			last.setState(VideoState.RECORDED);
		}
		notifyStateChanged(VideoState.RECORDED);
	}

	/**
	 * Called on every record tick: the first tick of a recording adds its clip, each tick
	 * updates its length.
	 */
	public void updateRecordTime() {
		if (currentClip == null) {
			currentClip = new VideoClip(System.currentTimeMillis());
			currentClip.setIndex(clips.size());
			currentClip.setState(VideoState.RECORDING);
			clips.addItem(currentClip);
			finished = false;
			for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
				listener.onClipChanged(currentClip);
			}
		} else if (finished) {
			return;
		}
		currentClip.setDurationSince(System.currentTimeMillis());
		for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
			listener.onClipStarted(currentClip);
		}
	}

	/**
	 * Stops timing the recording clip; it is saved by setCurrentFilePath and finishRecording.
	 */
	public void stopCurrentClip() {
		if (currentClip != null && !finished) {
			currentClip.setDurationSince(System.currentTimeMillis());
		}
		finished = true;
	}

	public void setCurrentFilePath(String path) {
		if (currentClip != null) {
			currentClip.setFilePath(path);
		}
	}

	/**
	 * Ends the recording clip: kept when it has its file, dropped otherwise.
	 */
	public void finishRecording() {
		finished = true;
		VideoClip clip = currentClip;
		if (clip == null) {
			return;
		}
		currentClip = null;
		if (clip.getFilePath() == null) {
			invalidate(clip);
			return;
		}
		clip.setState(VideoState.RECORDED);
		notifyStateChanged(VideoState.RECORDED);
		if (!isFull()) {
			for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
				listener.onContinuePrompt();
			}
		}
	}

	/**
	 * Drops the recording clip (its recording failed).
	 */
	public void clearCurrent() {
		VideoClip clip = currentClip;
		currentClip = null;
		finished = true;
		if (clip != null) {
			invalidate(clip);
		}
	}

	/**
	 * Drops every clip for a new session.
	 */
	public void reset() {
		Iterator<VideoClip> it = clips.iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
		}
		currentClip = null;
		finished = true;
		paused = false;
		for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
			listener.onReset();
		}
	}

	/**
	 * Keeps the files of the recorded clips, in order.
	 */
	public void saveState(Bundle outState) {
		ArrayList<String> paths = new ArrayList<String>();
		for (VideoClip clip : clips) {
			if (clip.getState() == VideoState.RECORDED && clip.getFilePath() != null) {
				paths.add(clip.getFilePath());
			}
		}
		outState.putStringArrayList(KEY_CLIP_PATHS, paths);
	}

	private void invalidate(VideoClip clip) {
		clips.removeItem(clip);
		clip.setState(VideoState.INVALID);
		for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
			listener.onClipInvalidated(clip);
		}
	}

	private void notifyStateChanged(VideoState state) {
		for (ClipListener listener : new ArrayList<ClipListener>(listeners)) {
			listener.onStateChanged(state);
		}
	}
}
