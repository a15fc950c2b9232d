package com.quarorix.android.post;

/**
 * Holds the settings of one post as filled in by PostFetcher. Only the public setters can be
 * called from outside, so a new instance keeps zero, false or null in every other field.
 */
public final class PostInfo2 {
    private long postId;
    private long publisherUserId;
	private boolean contribute;
	private boolean published;
	private String tag;
	/**
	 * allowView, valid and rank hold the raw integers read from the JSON, with no range check.
	 */
	private int allowView;
	private int valid;
	private int rank;
	private String question;
	private String answer;

	/**
	 * The timing, type and count fields below have private accessors only, so they keep their Java
	 * defaults unless code inside this class sets them.
	 */
	private long updateTime;
	private long sequence;
	private long createTime;
	private String summary;
	private int postType;
	private long followerCount;
	private long reblogCount;
	private long likeCount;

	private long noteCount;

	
	/**
	 * Stores the reference as given; null is accepted.
	 */
	public final void setAnswer(String answer) {
		this.answer = answer;
	}

	public final void setContribute(boolean contribute) {
		this.contribute = contribute;
	}

	public final String getAnswer() {
		return answer;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setAllowView(int allowView) {
		this.allowView = allowView;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setValid(int valid) {
		this.valid = valid;
	}

	public final void setQuestion(String question) {
		this.question = question;
	}

	public final void setPublisherUserId(long publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public final void setPostId(long postId) {
		this.postId = postId;
	}

	public final void setPublished(boolean published) {
		this.published = published;
	}

	private long getUpdateTime() {
		return updateTime;
	}

	private void setPostType(int postType) {
		this.postType = postType;
	}

	private void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private void setFollowerCount(long followerCount) {
		this.followerCount = followerCount;
	}

	private void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	private void setSummary(String summary) {
		this.summary = summary;
	}

	private long getReblogCount() {
		return reblogCount;
	}

	private String getSummary() {
		return summary;
	}

	private void setReblogCount(long reblogCount) {
		this.reblogCount = reblogCount;
	}

	private long getSequence() {
		return sequence;
	}

	private void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	private long getCreateTime() {
		return createTime;
	}

	private boolean isPublished() {
		return published;
	}

	private int getValid() {
		return valid;
	}

	private int getRank() {
		return rank;
	}

	private long getLikeCount() {
		return likeCount;
	}

	private void setNoteCount(long noteCount) {
		this.noteCount = noteCount;
	}

	private String getTag() {
		return tag;
	}

	private long getFollowerCount() {
		return followerCount;
	}

	/**
	 * Takes an int and widens it into the long field, so only values in int range can be stored
	 * through it.
	 */
	private void setSequence(int sequence) {
		this.sequence = sequence;
	}

	private long getPublisherUserId() {
		return publisherUserId;
	}

	private int getPostType() {
		return postType;
	}

	private boolean isContribute() {
		return contribute;
	}

	private int getAllowView() {
		return allowView;
	}

	private long getNoteCount() {
		return noteCount;
	}

	private long getPostId() {
		return postId;
	}

	public final String getQuestion() {
		return question;
	}

    private static void noopRelease() {
	}

    private static void noopReset() {
	}

    private static void noopInit() {
	}
}
