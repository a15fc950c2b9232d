/*
 * Holds two text views for a label-style row, tied to the BucketSpinnerAdapter given at
 * construction.
 */
package com.quarorix.android.widget;

import android.widget.TextView;

public final class TagLabelHolder {

	public TextView textView;
	public TextView labelView;

	final BucketSpinnerAdapter aAdapter;

	public TagLabelHolder(BucketSpinnerAdapter adapter) {
		this.aAdapter = adapter;
	}

}
