/*
 * Broadcasts a friend's follow state under the find-friends action, with the friend id and a
 * following flag as extras, for FriendFollowReceiver to apply.
 */
package com.quarorix.android.activity;

import android.content.Intent;

final class FriendFollowBroadcastRunnable implements Runnable {

	final FindFriendsActivity activity;

	final String id;

	final boolean following;

	FriendFollowBroadcastRunnable(final FindFriendsActivity activity, final String id, final boolean following) {
		this.activity = activity;
		this.id = id;
		this.following = following;
	}

	public final void run() {
		final Intent intent = new Intent("com.quarorix.android.activity.FindFriendsActivity");
		intent.putExtra("id", this.id);
		intent.putExtra("following", this.following);
		this.activity.sendBroadcast(intent);
	}
}
