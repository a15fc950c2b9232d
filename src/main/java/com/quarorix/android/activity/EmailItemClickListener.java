package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * After a mail address is picked from the suggestions, focus moves to the password field.
 */
final class EmailItemClickListener implements AdapterView.OnItemClickListener {
	final LoginActivity activity;

	EmailItemClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.passwordInput != null) {
			activity.passwordInput.requestFocus();
		}
	}
}
