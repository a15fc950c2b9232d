/*
 * When a message row is long-pressed, shows an action dialog with a single copy item, unless
 * another dialog is already showing. The dialog is stored on the activity so that the copy
 * listener can dismiss it.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class MessageLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final GroupChatActivity activity;
	
	MessageLongClickListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (this.activity.isAnyDialogShowing())
			return false;
		ActivityUtils.runOnUiRefresh(this.activity);
		this.activity.dialog = new ActionDialog(this.activity);
		// The copy listener gets the row position minus one as its index into the adapter's
		// message array.
		this.activity.dialog.addItem("复制", new CopyMessageClickListener(this, position - 1));
		this.activity.dialog.showActions();
		// Returning true consumes the long press.
		return true;
	}
}
