/*
 * Holds one private message between two blogs as a serializable bean: the owning blogId, the
 * otherBlogId on the far side, the publisherBlogId that wrote it, a sender flag, the publish time,
 * an id and plain-text content. Three BlogInfo slots sit beside the three ids. An instance is
 * built either empty and filled by setters, or through the six-argument constructor.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private long blogId;
	private long otherBlogId;
	private long publisherBlogId;
	private boolean sender;
	private long publishTime;
	private long id;
	private String content;
	/**
	 * The BlogInfo slots are not linked to the ids: changing blogId, otherBlogId or
	 * publisherBlogId leaves these objects as they were, so callers keep the pairs in step
	 * themselves.
	 */
	private BlogInfo blogInfo;
	private BlogInfo otherBlogInfo;
	private BlogInfo publisherBlogInfo;

	public Message() {

	}

	/**
	 * Sets six fields but leaves id at 0 and all three BlogInfo references null; set those
	 * afterwards through their setters.
	 */
	public Message(long blogId, long otherBlogId, long publisherBlogId,
			boolean sender, long publishTime, String content) {
		// Calls Object's constructor, which is the same as leaving the call out.
		super();
		this.blogId = blogId;
		this.otherBlogId = otherBlogId;
		this.publisherBlogId = publisherBlogId;
		this.sender = sender;
		this.publishTime = publishTime;
		this.content = content;
	}

	public long getBlogId() {
		return blogId;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public String getContent() {
		return content;
	}

	public long getId() {
		return id;
	}

	public long getOtherBlogId() {
		return otherBlogId;
	}

	public BlogInfo getOtherBlogInfo() {
		return otherBlogInfo;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public long getPublisherBlogId() {
		return publisherBlogId;
	}

	public BlogInfo getPublisherBlogInfo() {
		return publisherBlogInfo;
	}

	public boolean isSender() {
		return sender;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setBlogInfo(BlogInfo blogInfo) {
		this.blogInfo = blogInfo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOtherBlogId(long otherBlogId) {
		this.otherBlogId = otherBlogId;
	}

	public void setOtherBlogInfo(BlogInfo otherBlogInfo) {
		this.otherBlogInfo = otherBlogInfo;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setPublisherBlogId(long publisherBlogId) {
		this.publisherBlogId = publisherBlogId;
	}

	public void setPublisherBlogInfo(BlogInfo publisherBlogInfo) {
		this.publisherBlogInfo = publisherBlogInfo;
	}

	public void setSender(boolean sender) {
		this.sender = sender;
	}

}
