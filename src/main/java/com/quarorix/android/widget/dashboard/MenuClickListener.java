/*
 * Opens the fragment's action menu; onActivityCreated installs it as the back bar's menu action.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	
	MenuClickListener(BlogHomeFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onClick(View v) { fragment.showMenu(); }
}
