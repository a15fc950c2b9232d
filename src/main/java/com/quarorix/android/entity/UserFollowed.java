package com.quarorix.android.entity;

/**
 * A blog in a follow list (followings, followers or the members of a group): followTime is when it
 * was followed, joinTime when it joined the group; both are the paging cursors.
 */
public class UserFollowed {
	private BlogInfo blogInfo;
	private long followTime;
	private long joinTime;
	private boolean following;

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public long getFollowTime() {
		return followTime;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
