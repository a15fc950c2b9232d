/*
 * Calls ActivityUtils.runOnUiRefresh on every touch of the view it is attached to and returns
 * false, so the touch is not consumed and the view still handles it.
 */
package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class TouchHideKeyboardListener implements View.OnTouchListener {
	final GroupChatActivity activity;
	
	TouchHideKeyboardListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		ActivityUtils.runOnUiRefresh(this.activity);
		return false;
	}
}
