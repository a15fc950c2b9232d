package com.quarorix.android.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A tap anywhere on the HDR row turns its switch over; the switch's own listener does the rest.
 */
final class CompoundButtonClickListener implements View.OnClickListener {
	final PhotoFilterActivity activity;
	final CompoundButton button;
	@Override
	public final void onClick(View v) {
		button.toggle();
	}

	CompoundButtonClickListener(PhotoFilterActivity activity, CompoundButton button) {
		this.activity = activity;
		this.button = button;
	}
}
