/*
 * Starts a follow or unfollow task for the post's blog, but only when the user is logged in.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.view.View;

final class FollowClickListener2 implements
		android.view.View.OnClickListener {
	final PostDetailFragment owner;

	FollowClickListener2(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	FollowClickListener2(PostDetailFragment postDetailFragment, byte byte0) {
		this(postDetailFragment);
	}

	@Override
	public final void onClick(View view) {
		// Only one FollowTask2 runs at a time: a new one starts only when none is stored or the
		// stored one has finished, and FollowTask2 clears the field itself in onPostExecute.
		if (owner.isLoggedIn() && (owner.detailHelper == null || owner.detailHelper.getStatus() == AsyncTask.Status.FINISHED)) {
			owner.detailHelper = new FollowTask2(owner, (byte) 0);
			owner.detailHelper.execute(new Object[0]);
		}
	}
}
