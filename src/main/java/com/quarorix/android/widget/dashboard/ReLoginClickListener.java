/*
 * Closes the fragment's login dialog and opens the login activity with isReLogin set to true,
 * starting it from the fragment.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.LoginQuarorixActivity;

final class ReLoginClickListener implements
		android.view.View.OnClickListener {
	final PostDetailFragment owner;

	ReLoginClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final void onClick(View view) {
		owner.loginDialog.dismiss();
		Intent intent = new Intent(owner.getActivity(), LoginQuarorixActivity.class);
		intent.putExtra("isReLogin", true);
		owner.startActivity(intent);
	}
}
