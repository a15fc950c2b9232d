/*
 * Carries one blog's counters, keyed by blogId. Post counts are split into draft, private and
 * public. There are also follower and member counts, and unread or pending message, notice and
 * contribute counts. It is a plain holder with a getter and setter for every field and no checks,
 * so negative or inconsistent values pass through unchanged.
 */
package com.quarorix.android.entity;

public class BlogCount {
	/**
	 * A long id; 0, the default, is what an instance holds before setBlogId is called.
	 */
	private long blogId;
	private int draftPostCount;
	private int followerCount;
	private int memberCount;
	private int messageUserCount;
	/**
	 * newNoticeCount and noticeCount are kept apart; nothing here derives one from the other.
	 */
	private int newNoticeCount;
	private int noticeCount;
	private int privatePostCount;
	private int publicPostCount;
	/**
	 * These three counters are independent fields; this class never sums them or keeps them
	 * consistent with each other.
	 */
	private int unReadContributeCount;
	private int unReadMsgCount;
	private int undoContributeCount;

	public long getBlogId() {
		return blogId;
	}

	public int getDraftPostCount() {
		return draftPostCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getMessageUserCount() {
		return messageUserCount;
	}

	public int getNewNoticeCount() {
		return newNoticeCount;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public int getPrivatePostCount() {
		return privatePostCount;
	}

	public int getPublicPostCount() {
		return publicPostCount;
	}

	public int getUnReadContributeCount() {
		return unReadContributeCount;
	}

	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public int getUndoContributeCount() {
		return undoContributeCount;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setDraftPostCount(int draftPostCount) {
		this.draftPostCount = draftPostCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setMessageUserCount(int messageUserCount) {
		this.messageUserCount = messageUserCount;
	}

	public void setNewNoticeCount(int newNoticeCount) {
		this.newNoticeCount = newNoticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public void setPrivatePostCount(int privatePostCount) {
		this.privatePostCount = privatePostCount;
	}

	public void setPublicPostCount(int publicPostCount) {
		this.publicPostCount = publicPostCount;
	}

	public void setUnReadContributeCount(int unReadContributeCount) {
		this.unReadContributeCount = unReadContributeCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public void setUndoContributeCount(int undoContributeCount) {
		this.undoContributeCount = undoContributeCount;
	}


}
