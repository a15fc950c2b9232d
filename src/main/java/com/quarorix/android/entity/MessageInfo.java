/*
 * Holds a user's message, notice, ask and contribution counters together with profile counts and a
 * blog id, and adds a subset of the counters into one news total. Every counter is an int that
 * starts at 0 and is filled by a setter with no range check.
 */
package com.quarorix.android.entity;

public class MessageInfo {

	/**
	 * Unread and pending counters; from this line only unReadMsgCount, unReadNoticeCount and
	 * newRecommendNoticeCount feed getNewsCount.
	 */
	private int messageUserCount, unReadMsgCount, unReadNoticeCount,undoContributeCount, noticeCount, newRecommendNoticeCount, unReadAskCount, askCount, unReadContributeCount;
	private int unReadGroupMsgCount;
	/**
	 * Counted in getNewsCount; activityTagNoticeCount on the next line is not.
	 */
	private int newActivityTagNoticeCount;
	private int activityTagNoticeCount;
	private long blogId;
	/**
	 * Profile counts kept beside the message counters; none of them take part in getNewsCount.
	 */
	private int followerCount, postCount, followingCount, memberCount,draftPostCount;

	public int getActivityTagNoticeCount() {
		return activityTagNoticeCount;
	}

	public int getAskCount() {
		return askCount;
	}

	public long getBlogId() {
		return blogId;
	}
	
	public int getDraftPostCount(){
		return this.draftPostCount;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public int getMessageUserCount() {
		return messageUserCount;
	}

	public int getNewActivityTagNoticeCount() {
		return newActivityTagNoticeCount;
	}

	public int getNewRecommendNoticeCount() {
		return newRecommendNoticeCount;
	}
	
	/**
	 * Sums five counters: unread messages, unread notices, new recommend notices, new activity tag
	 * notices and unread group messages. Asks, contributions and totals such as noticeCount are
	 * left out. Example: 3, 2, 1, 0 and 4 give 10. The int sum is not clamped, so a negative
	 * counter lowers it and values near Integer.MAX_VALUE wrap around.
	 */
	public int getNewsCount(){
		return unReadMsgCount+unReadNoticeCount+newRecommendNoticeCount+newActivityTagNoticeCount+unReadGroupMsgCount;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public int getUnReadAskCount() {
		return unReadAskCount;
	}

	public int getUnReadContributeCount() {
		return unReadContributeCount;
	}

	public int getUnReadGroupMsgCount() {
		return unReadGroupMsgCount;
	}

	public int getUnReadMsgCount() {
		return unReadMsgCount;
	}

	public int getUnReadNoticeCount() {
		return unReadNoticeCount;
	}
	
	public int getUndoContributeCount(){
		return undoContributeCount;
	}

	public void setActivityTagNoticeCount(int activityTagNoticeCount) {
		this.activityTagNoticeCount = activityTagNoticeCount;
	}

	public void setAskCount(int askCount) {
		this.askCount = askCount;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}
	
	public void setDraftPostCount(int draftPostCount){
		this.draftPostCount = draftPostCount;
	}

	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public void setFollowingCount(int followingCount) {
		this.followingCount = followingCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setMessageUserCount(int messageUserCount) {
		this.messageUserCount = messageUserCount;
	}

	public void setNewActivityTagNoticeCount(int newActivityTagNoticeCount) {
		this.newActivityTagNoticeCount = newActivityTagNoticeCount;
	}

	public void setNewRecommendNoticeCount(int newRecommendNoticeCount) {
		this.newRecommendNoticeCount = newRecommendNoticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public void setUnReadAskCount(int unReadAskCount) {
		this.unReadAskCount = unReadAskCount;
	}

	public void setUnReadContributeCount(int unReadContributeCount) {
		this.unReadContributeCount = unReadContributeCount;
	}

	public void setUnReadGroupMsgCount(int unReadGroupMsgCount) {
		this.unReadGroupMsgCount = unReadGroupMsgCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}

	public void setUnReadNoticeCount(int unReadNoticeCount) {
		this.unReadNoticeCount = unReadNoticeCount;
	}

	public void setUndoContributeCount(int undoContributeCount){
		this.undoContributeCount = undoContributeCount;
	}
	
}
