/*
 * Handles taps on a row's follow button. Without a login token it shows the login dialog;
 * otherwise it follows the blog at once in the UI and sends the request on a background thread.
 */
package com.quarorix.android.widget;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ViewAnimationUtils;

final class FollowClickListener5 implements View.OnClickListener {
	final NearbyBlogAdapter2 adapter;

	private FollowClickListener5(NearbyBlogAdapter2 nearbyBlogAdapter) {
		adapter = nearbyBlogAdapter;
	}

	FollowClickListener5(NearbyBlogAdapter2 nearbyBlogAdapter, byte b) {
		this(nearbyBlogAdapter);
	}

	@Override
	public final void onClick(View view) {
		if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			adapter.activity.runOnUiThread(new LoginDialogRunnable(this));
		} else {
			// The adapter stores the row's holder in the button's tag, so one listener instance
			// can serve every row.
			BlogViewHolder2 holder = (BlogViewHolder2) view.getTag();
			ViewAnimationUtils.playFollowAnimationWithListener(view, new FollowAnimationListener2(this));
			// The blog is marked as followed before the request finishes, so the refresh after the
			// animation already hides the button.
			holder.blog.setFollowing(true);
			new FollowThread2(this, holder).start();
		}
	}
}
