/*
 * Starts a fixed Intent from the given AccountFragment on click, so one listener class can serve
 * any view that just opens an activity.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

final class IntentClickListener implements View.OnClickListener {
	final AccountFragment host;
	final Intent intent;
	
	IntentClickListener(AccountFragment host, Intent intent) {
		this.host = host;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		host.startActivity(intent);
	}
	
}
