/*
 * Callbacks an observable list fires after adding or removing an item.
 */
package com.quarorix.android.video.observable;

public interface ObservableListener<T> {
	void onItemRemoved(T item);

	void onItemAdded(T item);
}
