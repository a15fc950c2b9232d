package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class TouchHideKeyboardListener implements View.OnTouchListener {
	final GroupChatActivity activity;
	
	TouchHideKeyboardListener(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Returns false, so the touch still reaches the view's own handling after the refresh
		// call.
		ActivityUtils.runOnUiRefresh(this.activity);
		return false;
	}
}
