/*
 * Forwards a click to the adapter's onLikeClicked with the tapped view, the flag true and no touch
 * location, unlike TouchDoubleClickListener, which passes false and the raw touch coordinates.
 */
package com.quarorix.android.widget;

import android.view.View;

final class DoubleTapClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	DoubleTapClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	DoubleTapClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		adapter.onLikeClicked(view, true, null);
	}
}
