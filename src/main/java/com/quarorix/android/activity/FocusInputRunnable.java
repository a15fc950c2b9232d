/*
 * Gives the location panel's search input focus and shows the soft keyboard for it.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class FocusInputRunnable implements Runnable {

	final LocationPopupWindow panel;
	
	FocusInputRunnable(LocationPopupWindow panel){
		this.panel = panel;
	}
	
	@Override
	public final void run() {
		ActivityUtils.focusAndShowKeyboard(panel.searchInput);
	}
	
}
