/*
 * Iterates an observable list's items and tells the list's listener about each item removed
 * through this iterator, so removals made during iteration are still reported.
 */
package com.quarorix.android.video.observable;

import java.util.Iterator;

final class ObservableIterator implements Iterator {

	final ObservableList owner;

	Iterator iterator;

	/**
	 * Item returned by the latest next call, which remove reports.
	 */
	private Object last;

	ObservableIterator(ObservableList owner) {
		this.owner = owner;
		iterator = owner.items.iterator();
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final Object next() {
		last = iterator.next();
		return last;
	}

	@Override
	public final void remove() {
		iterator.remove();
		if (owner.listener != null)
			owner.listener.onItemRemoved(last);
	}

}
