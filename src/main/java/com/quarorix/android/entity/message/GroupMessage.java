/*
 * Represents one message posted to a group: author blog id, group id, message id, a Content body,
 * publish time and an optional BlogInfo for the author. Identity rests only on the pair of message
 * id and group id, so equals and hashCode agree and instances can be used as keys in hash-based
 * collections.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

public class GroupMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private long blogId;
	private long groupId;
	private long id;
	private Content content;
	private long publishTime;
	private BlogInfo blogInfo;

	public GroupMessage() {

	}

	/**
	 * Equality uses only id and groupId, each compared by value. Content, author and time are
	 * ignored.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof GroupMessage) {
			return id == ((GroupMessage) object).id && groupId == ((GroupMessage) object).groupId;
		} else {
			// Object.equals compares references, and a non-GroupMessage argument, or null, is
			// never this instance, so this branch returns false.
			return super.equals(object);
		}
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does,
		// then combined as 31 times the id hash plus the group hash; id 1 with groupId 2 gives 31
		// + 2 = 33.
		return 31 * (int) (id ^ (id >>> 32)) + (int) (groupId ^ (groupId >>> 32));
	}

	public long getBlogId() {
		return blogId;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public Content getContent() {
		return content;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getId() {
		return id;
	}

	public long getPublishTime() {
		return publishTime;
	}
	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setBlogInfo(BlogInfo blogInfo) {
		this.blogInfo = blogInfo;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
	public void setId(long id) {
		this.id = id;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
}
