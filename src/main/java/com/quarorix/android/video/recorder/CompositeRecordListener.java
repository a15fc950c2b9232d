/*
 * Forwards each record status update to every registered listener in the order they were added, so
 * a listener added twice is called twice.
 */
package com.quarorix.android.video.recorder;

import java.util.ArrayList;
import java.util.List;

public final class CompositeRecordListener implements RecordListener {
	private List<RecordListener> listeners = new ArrayList<RecordListener>();
	public void addListener(RecordListener l){
		listeners.add(l);
	}
	public void removeListener(RecordListener l){
		listeners.remove(l);
	}
	@Override
	public final void onRecordStatus(String videoKey,
			RecordStatus recordStatus, long timeInPast) {
		for (RecordListener l : listeners){
			l.onRecordStatus(videoKey, recordStatus, timeInPast);
		}
	}
}
