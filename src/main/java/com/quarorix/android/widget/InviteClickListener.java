/*
 * Handles clicks for a friend who has a site id but no blog: it records a tracking event and
 * starts InviteFriendTask.
 */
package com.quarorix.android.widget;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.Friend;
import com.netease.mobidroid.DATracker;

final class InviteClickListener implements View.OnClickListener {
	final Friend				friend;
	final FindFriendsAdapter	adapter;

	InviteClickListener(FindFriendsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {
		DATracker.getInstance().trackEvent("找好友邀请点击");
		// Task arguments are positional: the site number as text, the target id, the name (an
		// empty string when null or empty) and the nick as content.
		String site = "" + friend.getSite();
		String toId = friend.getId();
		String toName = TextUtils.isEmpty(friend.getName()) ? "" : friend.getName();
		String content = friend.getNick();
		new InviteFriendTask(adapter, (byte) 0).execute(new Object[] { site, toId, toName, content });
	}
}
