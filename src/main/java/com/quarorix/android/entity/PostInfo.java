package com.quarorix.android.entity;

import java.io.Serializable;

/**
 * Holds one post: its settings as filled in by PostFetcher, or the post as Gson reads it from a
 * list, or as passed to PostActivity (the "post" extra) for editing and reblogging.
 */
public final class PostInfo implements Serializable {
    /**
     * PostFetcher sets this from its postId argument, not from the JSON body, and only when the
     * reply status is 200 or 304; otherwise it stays 0.
     */
    private long id;
    private long blogId;
	private String title;
	private String content;
	private String caption;
	private String digest;
	private String embed;
	private String firstImageUrl;
	private String photoLinks;
	private String permalink;
	/**
	 * -100 means no copyright type was given (PostActivity keeps its own then).
	 */
	private int cctype = -100;
    /**
     * The setter is public but the getter is private, so outside code can set the publisher id but
     * cannot read it back; valid and rank below work the same way.
     */
    private long publisherUserId;
	/**
	 * PostFetcher fills these two flags from the isContribute and isPublished keys, whose names
	 * differ from the field names.
	 */
	private boolean contribute;
	private boolean published;
	private String tag;
	private int allowView;
	private int valid;
	private int rank;
	/**
	 * Question and answer are set from the keys of the same names and, unlike valid and rank, both
	 * have public getters.
	 */
	private String question;
	private String answer;

	/**
	 * The timing and count fields below have private accessors only, so they keep their Java
	 * defaults unless code inside this class sets them.
	 */
	private long updateTime;
	private long sequence;
	private long createTime;
	private String summary;
	/**
	 * Has a public getter and setter, but PostFetcher does not set it, so a fetched post keeps
	 * type 0.
	 */
	private int type;
	private long followerCount;
	private long reblogCount;
	private long likeCount;

	private long noteCount;

	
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

	public final void setId(long id) {
		this.id = id;
	}

	public final void setPublished(boolean published) {
		this.published = published;
	}

	private long getUpdateTime() {
		return updateTime;
	}

	public final void setType(int type) {
		this.type = type;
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

	public final boolean isPublished() {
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

	public final String getTag() {
		return tag;
	}

	private long getFollowerCount() {
		return followerCount;
	}

	private void setSequence(int sequence) {
		this.sequence = sequence;
	}

	private long getPublisherUserId() {
		return publisherUserId;
	}

	public final int getType() {
		return type;
	}

	public final boolean isContribute() {
		return contribute;
	}

	public final int getAllowView() {
		return allowView;
	}

	private long getNoteCount() {
		return noteCount;
	}

	public final long getId() {
		return id;
	}

	public final long getBlogId() {
		return blogId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getCaption() {
		return caption;
	}

	public final String getDigest() {
		return digest;
	}

	public final String getEmbed() {
		return embed;
	}

	public final String getFirstImageUrl() {
		return firstImageUrl;
	}

	public final String getPhotoLinks() {
		return photoLinks;
	}

	public final void setFirstImageUrl(String firstImageUrl) {
		this.firstImageUrl = firstImageUrl;
	}

	public final String getPermalink() {
		return permalink;
	}

	public final int getCctype() {
		return cctype;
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
