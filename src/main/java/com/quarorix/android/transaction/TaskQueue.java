/*
 * Keeps a first-in, first-out queue of non-null items whose backing Vector also serves as the lock
 * and wait monitor for every operation. put and insertAt add an item and wake one waiting thread,
 * while take removes the head and waits once if the queue is empty.
 */
package com.quarorix.android.transaction;

import java.util.Vector;

public final class TaskQueue<T> {
	protected Vector<T> items;

	public TaskQueue() {
		items = new Vector<T>();
	}

	private T take() {
		synchronized(items) {
			if(items.size() > 0) {
				return poll();
			} else {
				try {
					// The wait is not repeated in a loop. If an interrupt, wakeAll or clear ends
					// it with nothing added, the following poll returns null.
					items.wait();
				} catch (Exception e) {
				}

				return poll();
			}
		}
	}

	@SuppressWarnings("unused")
	private void awaitItem() {
		synchronized(items) {
			try {
				items.wait();
			} catch (Exception e) {
			}
		}
	}

	private T removeAt(int index) {
		synchronized(items) {
			return items.remove(index);
		}
	}

	private void insertAt(int index, T item) {
		// Null items are dropped, so a null from poll or peek signals an empty queue.
		if(item == null) {
			return;
		}

		synchronized(items) {
			items.add(index, item);
			items.notify();
		}
	}

	private void put(T item) {
		if(item == null) {
			return;
		}

		synchronized(items) {
			items.addElement(item);
			items.notify();
		}
	}

	private T poll() {
		synchronized(items) {
			if(items.size() > 0) {
				T item = items.elementAt(0);
				items.removeElementAt(0);
				return item;
			} else {
				return null;
			}
		}
	}

	private boolean remove(T item) {
		synchronized(items) {
			return items.removeElement(item);
		}
	}

	private T peek() {
		synchronized(items) {
			if(items.size() > 0) {
				return items.elementAt(0);
			} else {
				return null;
			}
		}
	}

	@SuppressWarnings("unused")
	private boolean contains(T item) {
		synchronized(items) {
			return items.contains(item);
		}
	}

	private int size() {
		return items.size();
	}

	@SuppressWarnings("unused")
	private void wakeAll() {
		synchronized(items) {
			items.notifyAll();
		}
	}

	@SuppressWarnings("unused")
	private void clear() {
		synchronized(items) {
			items.removeAllElements();
			items.notifyAll();
		}
	}
}
