/*
 * Forwards every click, with the clicked view, to the activity's onOptionClick, which decides
 * which option was chosen.
 */
package com.quarorix.android.activity;

import android.view.View;

final class CopyrightClickListener implements View.OnClickListener {
	final CopyrightStatementListActivity activity;

	CopyrightClickListener(CopyrightStatementListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onOptionClick(v);
	}
}
