/*
 * Holds a blog's counters, keyed by a long blogId: followed and following counts, liked and liking
 * counts, member count, private and public post counts, and an install count. It is Serializable
 * so it can be written as part of a serialized BlogInfo, and it stores every value as given with
 * no checks.
 */
package com.quarorix.android.entity;

import java.io.Serializable;

/**
 * The statistic info for blog
 */
public class BlogStat implements Serializable {
	/**
	 * Changing this constant makes streams written earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A long here, whereas BlogInfo keeps its id as a String; any conversion between the two is
	 * left to callers.
	 */
	private long blogId;
	private int followedCount;
	private int followingCount;
	private int likedCount;
	private int likingCount;
	private int memberCount;
	private int privatePostCount;
	private int publicPostCount;
	private int uappInstallCount;

	public long getBlogId() {
		return blogId;
	}

	public int getFollowedCount() {
		return followedCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public int getLikingCount() {
		return likingCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getPrivatePostCount() {
		return privatePostCount;
	}

	public int getPublicPostCount() {
		return publicPostCount;
	}

	public int getUappInstallCount() {
		return uappInstallCount;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setFollowedCount(int followedCount) {
		this.followedCount = followedCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public void setLikingCount(int likingCount) {
		this.likingCount = likingCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setPrivatePostCount(int privatePostCount) {
		this.privatePostCount = privatePostCount;
	}

	public void setPublicPostCount(int publicPostCount) {
		this.publicPostCount = publicPostCount;
	}

	public void setUappInstallCount(int uappInstallCount) {
		this.uappInstallCount = uappInstallCount;
	}

}
