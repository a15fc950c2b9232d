/*
 * Describes a group as a serializable bean of ids, counters, timestamps, text fields and an array
 * of avatar strings, with no logic beyond getters and setters. MessageUser keeps one in its group
 * field. Every field stays at its default until set, so avators is null and the counts are 0 on a
 * fresh instance.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

public class Group implements Serializable {
	/**
	 * Fixed serialization version; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	private long createTime;
	private String extString;
	private long id;
	private String img;
	private long lastPublishTime;
	private long memberCount;
	private String summary;
	private String tag;
	private long version;
	private long msgCount;
	/**
	 * Held by reference: setAvators stores the caller's array and getAvators returns that same
	 * array, so later writes to its elements by either side show through.
	 */
	private String[] avators;

	public Group() {

	}

	public String[] getAvators() {
		return avators;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getExtString() {
		return extString;
	}

	public long getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public long getMemberCount() {
		return memberCount;
	}

	public long getMsgCount() {
		return msgCount;
	}

	public String getSummary() {
		return summary;
	}

	public String getTag() {
		return tag;
	}

	public long getVersion() {
		return version;
	}

	public void setAvators(String[] avators) {
		this.avators = avators;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExtString(String extString) {
		this.extString = extString;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	public void setMsgCount(long msgCount) {
		this.msgCount = msgCount;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
