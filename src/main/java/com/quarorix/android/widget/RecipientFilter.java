/*
 * Filters a SimpleArrayAdapter's entries for address-style input. On the first run it copies the
 * adapter's objects into originalValues under the adapter's lock, then builds matches from that
 * copy, and publishResults swaps the matches into the adapter. Android's Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.quarorix.android.widget;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class RecipientFilter extends Filter {

	private RecipientFilter(SimpleArrayAdapter adapter) {
		this.owner = adapter;
	}

	RecipientFilter(SimpleArrayAdapter adapter, byte unused) {
		this(adapter);
	}

	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		if (this.owner.originalValues == null) {
			synchronized (this.owner.lock) {
				this.owner.originalValues = new ArrayList<Object>(this.owner.objects);
			}
		}
		if (constraint == null || constraint.length() == 0) {
			synchronized (this.owner.lock) {
				ArrayList<Object> list = new ArrayList<Object>(this.owner.originalValues);
				result.values = list;
				result.count = list.size();
			}
		} else {
			String filterString = constraint.toString().toLowerCase();
			ArrayList<Object> values = this.owner.originalValues;
			int count = values.size();
			ArrayList<Object> newValues = new ArrayList<Object>(count);
			for (int i = 0; i < count; i++) {
				String value = values.get(i).toString().toLowerCase();
				String[] tmp = filterString.split("@");
				// input such as "@" splits into an empty array, so the prefix is empty
				String prefix = tmp != null && tmp.length > 0 ? tmp[0] : "";
				if(tmp!=null && tmp.length<=2 && (prefix+value).startsWith(filterString)) {
					newValues.add(prefix+value);
				}
			}
			result.values = newValues;
			result.count = newValues.size();
		}
		return result;
	}

	protected final void publishResults(CharSequence constraint, FilterResults results) {
		SimpleArrayAdapter adapter = this.owner;
		adapter.objects = (List<Object>) results.values;
		// An empty result invalidates the list rather than just reporting a change.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
	final SimpleArrayAdapter owner;
}
