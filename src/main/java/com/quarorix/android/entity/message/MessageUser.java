/*
 * Holds one conversation list entry as a serializable bean: two blog ids with matching BlogInfo
 * objects, an optional Group, two counts, three timestamps, the latest content, a sender flag, a
 * string row id and an int type. No field is derived from another and no accessor checks its
 * input. Every value comes from the caller through setters, so a fresh instance holds zeros, false
 * and nulls.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

public class MessageUser implements Serializable {
	/**
	 * Fixed serialization version; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	private long blogId;
	private long otherBlogId;
	private int count;
	private long lastPublishTime;
	private long lastViewTime;
	private long lastReceiveTime;
	private BlogInfo blogInfo;
	private BlogInfo otherBlogInfo;
	private Group group;
	private long id;
	private String content;
	/**
	 * The accessors drop the field's prefix: the flag is read with isSender() and written with
	 * setSender(boolean).
	 */
	private boolean isSender;
	/**
	 * Kept apart from count; setting one never updates the other.
	 */
	private int newCount;
	/**
	 * Separate from the long id field; setting either leaves the other unchanged.
	 */
	private String rowId;
	private int type;

	public MessageUser() {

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

	public int getCount() {
		return count;
	}

	public Group getGroup() {
		return group;
	}

	public long getId() {
		return id;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	public long getLastViewTime() {
		return lastViewTime;
	}

	public int getNewCount() {
		return newCount;
	}

	public long getOtherBlogId() {
		return otherBlogId;
	}

	public BlogInfo getOtherBlogInfo() {
		return otherBlogInfo;
	}

	public String getRowId() {
		return rowId;
	}

	public int getType() {
		return type;
	}

	public boolean isSender() {
		return isSender;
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

	public void setCount(int count) {
		this.count = count;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public void setLastReceiveTime(long lastReceiveTime) {
		this.lastReceiveTime = lastReceiveTime;
	}

	public void setLastViewTime(long lastViewTime) {
		this.lastViewTime = lastViewTime;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public void setOtherBlogId(long otherBlogId) {
		this.otherBlogId = otherBlogId;
	}

	public void setOtherBlogInfo(BlogInfo otherBlogInfo) {
		this.otherBlogInfo = otherBlogInfo;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public void setSender(boolean isSender) {
		this.isSender = isSender;
	}

	public void setType(int type) {
		this.type = type;
	}
}
