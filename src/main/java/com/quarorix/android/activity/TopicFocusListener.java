/*
 * Focus listener on the title field. Losing focus hides the clear button and warns when the title
 * is under 6 characters. Gaining focus shows the button only when the title has text.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class TopicFocusListener implements View.OnFocusChangeListener {
	final CreateActivitiesActivity activity;
	final ImageButton button;

	TopicFocusListener(CreateActivitiesActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		String contentText = activity.titleEdit.getText().toString();
		// An empty title also triggers the warning when focus leaves, since a length of 0 is under
		// 6.
		if (!hasFocus) {
			button.setVisibility(View.GONE);
			if (contentText.length() < 6) {
				ActivityUtils.sendToastBroadcast(activity,
						"话题主题至少6个字\n请重新输入", false);
			}
		} else if (hasFocus && contentText.length() > 0) {
			button.setVisibility(View.VISIBLE);
		}
	}
}
