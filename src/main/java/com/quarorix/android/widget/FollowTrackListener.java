/*
 * Handles clicks on the follow icon of a friend not yet followed: it records a tracking event,
 * then runs FollowFriendTask with the friend as its only argument.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.entity.Friend;
import com.netease.mobidroid.DATracker;

final class FollowTrackListener implements View.OnClickListener {
	final Friend				friend;
	final FindFriendsAdapter	adapter;

	FollowTrackListener(FindFriendsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {
		DATracker.getInstance().trackEvent("关注来自找好友页");
		new FollowFriendTask(adapter, (byte) 0).execute(new Object[] { friend });
	}
}
