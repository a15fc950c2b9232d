/*
 * Handles clicks on the icon shown for an already-followed friend, starting FollowFriendTask with
 * that friend as the task's only argument.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.entity.Friend;

final class FollowClickListener2 implements View.OnClickListener {
	final Friend				friend;
	final FindFriendsAdapter	adapter;

	FollowClickListener2(FindFriendsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {
		new FollowFriendTask(adapter, (byte) 0).execute(new Object[] { friend });
	}
}
