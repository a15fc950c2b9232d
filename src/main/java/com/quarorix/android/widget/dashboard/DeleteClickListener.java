package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

/**
 * Shows an action sheet with a single delete item; nothing is deleted until that item is tapped.
 */
final class DeleteClickListener implements View.OnClickListener {
	final PostDetailFragment owner;

	DeleteClickListener(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	/**
	 * The byte argument is unused and only selects this constructor.
	 */
	DeleteClickListener(PostDetailFragment postdetailfragment, byte byte0) {
		this(postdetailfragment);
	}

	@Override
	public final void onClick(View view) {
		ActionDialog actiondialog = new ActionDialog(owner.getActivity());
		actiondialog.addItem("\u5220\u9664", new DeleteConfirmListener(this, actiondialog));
		actiondialog.showDialog();
	}
}
