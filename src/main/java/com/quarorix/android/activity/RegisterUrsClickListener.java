package com.quarorix.android.activity;

import android.view.View;

final class RegisterUrsClickListener implements View.OnClickListener {
	final RegisterURSActivity activity;

	RegisterUrsClickListener(RegisterURSActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every click is forwarded to RegisterURSActivity.access$1600 for the owning activity.
	 */
	@Override
	public final void onClick(final View view){
		RegisterURSActivity.access$1600(activity);
	}
}
