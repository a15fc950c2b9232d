/*
 * Applies a follow-state broadcast to the find-friends list: every adapter friend whose id matches
 * the id extra gets the following flag, which defaults to false when absent. An empty id, an empty
 * or null list or a missing adapter leaves everything unchanged.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarorix.android.entity.Friend;

import java.util.Iterator;
import java.util.List;

final class FriendFollowReceiver extends BroadcastReceiver {

	final FindFriendsActivity activity;

	FriendFollowReceiver(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(final Context context, final Intent intent) {
		if ("com.quarorix.android.activity.FindFriendsActivity".equals(intent.getAction())) {
			if (this.activity.adapter != null) {
				final List<Friend> friends = this.activity.adapter.getFriends();
				if (friends != null && friends.size() > 0) {
					final String id = intent.getStringExtra("id");
					final boolean following = intent.getBooleanExtra("following", false);
					if (!TextUtils.isEmpty(id)) {
						final Iterator<Friend> iterator = friends.iterator();
						while (iterator.hasNext()) {
							final Friend friend = iterator.next();
							// The whole list is scanned, so duplicate entries for one id all
							// change.
							if (id.equals(friend.getId())) {
								friend.setFollowing(following);
							}
						}
					}
				}
			}
		}
	}
}
