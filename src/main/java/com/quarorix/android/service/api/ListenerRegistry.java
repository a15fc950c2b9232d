/*
 * Process-wide singleton holding ResultListener instances, created on the first getInstance call.
 * Each notification copies the registered listeners into a separate snapshot list under the
 * listeners lock, walks the snapshot, then clears it, so the walk itself does not hold the
 * listeners lock.
 */
package com.quarorix.android.service.api;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听器管理
 * 
 */
public final class ListenerRegistry {
	/* singleton */
	private static ListenerRegistry instance;
	
	/* 监听器们 */
	List<ResultListener> listeners = new LinkedList<ResultListener>();
	/* 监听器快照 */
	List<ResultListener> snapshot = new LinkedList<ResultListener>();

	public static ListenerRegistry getInstance() {
		if (instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}
	
	private void addListener (ResultListener listener) {
		synchronized (listeners) {
			// Adding a listener that is already present leaves the list unchanged.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}
	
	private void removeListener (ResultListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * The lock on the registry is taken first and the lock on the listeners list second, and this
	 * order is the same every time the copy runs.
	 */
	private synchronized void copySnapshot () {
		snapshot.clear();
		synchronized (listeners) {
			if (listeners.size() != 0) {
				for (ResultListener listener : listeners) {
					snapshot.add(listener);
				}
			}
		}
	}
	
	private synchronized void clearSnapshot () {
		if (snapshot != null) {
			snapshot.clear();
		}
	}
	
	// ============================================================
	/* notify listener */
	final void notifySuccess() {
		copySnapshot();
		
		for (ResultListener listener : snapshot) {
		}
		
		clearSnapshot();
	}
	
	final void notifyError () {
		copySnapshot();
		
		for (ResultListener listener : snapshot) {
			
		}
		
		clearSnapshot();
	}
	
}
