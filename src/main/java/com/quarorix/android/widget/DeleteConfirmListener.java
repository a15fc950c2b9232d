/*
 * Runs once the user confirms a delete. It turns off the adapter's scrolling state, spins a
 * loading image on the item's button and disables the button's layout so it can't be tapped again.
 * It then closes the dialog and starts PostDeleteThread, whose result runnable later restores the
 * button.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteConfirmListener implements View.OnClickListener {
	final DeleteClickListener parent;
	final DashboardItem entry;
	final ActionDialog dialog;
	DeleteConfirmListener(DeleteClickListener parent, DashboardItem entry, ActionDialog dialog) {
		this.parent = parent;
		this.entry = entry;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		parent.adapter.setScrolling(false);
		parent.adapter.startRotate(entry.likeButton, R.drawable.black_loading);
		entry.likeLayout.setEnabled(false);
		dialog.dismiss();
		new PostDeleteThread(this).start();
	}
}
