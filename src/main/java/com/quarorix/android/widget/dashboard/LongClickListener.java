/*
 * On a long press of the post detail view, builds the fragment's menu dialog and stores it on the
 * fragment. This is skipped when the host is a SnapshotActivity that reports it is swiping.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarorix.android.activity.SnapshotActivity;

final class LongClickListener implements
		android.view.View.OnLongClickListener {
	final PostDetailFragment owner;

	LongClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		boolean consumed = true;
		FragmentActivity fragmentactivity = owner.getActivity();
		if ((fragmentactivity instanceof SnapshotActivity)
				&& ((SnapshotActivity) fragmentactivity).isSwiping()) {
			// Returning false while swiping leaves the long press unconsumed.
			consumed = false;
		} else {
			owner.menuDialog = owner.createMenuDialog();
			consumed = true;
		}
		return consumed;
	}
}
