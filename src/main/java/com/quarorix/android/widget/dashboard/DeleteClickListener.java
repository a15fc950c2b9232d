/*
 * Handles a tap on the delete control of the post detail screen by opening an action dialog with a
 * single item, whose listener carries out the deletion.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteClickListener implements View.OnClickListener {
	final PostDetailFragment owner;

	DeleteClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	DeleteClickListener(PostDetailFragment postDetailFragment, byte byte0) {
		this(postDetailFragment);
	}

	@Override
	public final void onClick(View view) {
		ActionDialog actionDialog = new ActionDialog(owner.getActivity());
		actionDialog.addItem("\u5220\u9664", new DeleteConfirmListener(this, actionDialog));
		actionDialog.showDialog();
	}
}
