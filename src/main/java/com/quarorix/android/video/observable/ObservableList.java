/*
 * Wraps a linked list and notifies one optional listener after each add or successful remove. Its
 * iterator also reports removals.
 */
package com.quarorix.android.video.observable;

import java.util.Iterator;
import java.util.LinkedList;

public class ObservableList<T> implements Iterable<T> {
	LinkedList<T> items = new LinkedList<T>();
	ObservableListener<T> listener;
	private boolean isEmpty()
    {
        return items.isEmpty();
    }

	protected final T peekLast()
	{
		
		// An empty list yields null rather than the exception getLast would throw.
		if(items.size() > 0)
			return items.getLast();
		return null;
	}

	public final void setListener(ObservableListener<T> l)
	{
		listener =l ;
	}

	public final boolean addItem(T item) {
		boolean ret = items.add(item);
		if (listener != null)
			listener.onItemAdded(item);
		return ret;
	}

	public final int size() {
		return items.size();
	}
	
	public final boolean removeItem(T item) {
		boolean ret = items.remove(item);
		// The listener hears only about items that were actually present.
		if(ret && listener!=null)
			listener.onItemRemoved(item);
		return ret;
	}
	
	@Override
	public Iterator<T> iterator() {
		return new ObservableIterator(this);
	}
}
