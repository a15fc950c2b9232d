/*
 * Serializable record of one user in a relationship list: string id and row id, nick and name,
 * avatar, a following flag, a blog id with its BlogInfo, a join time, a new flag, and integer site
 * and type4View values, all with plain accessors.
 */
package com.quarorix.android.entity;

import java.io.Serializable;

public class Friend implements Serializable {

	/**
	 * Kept fixed so previously serialized instances still deserialize; changing it makes them fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -5894144664521602914L;
	private String id;
	private String rowId;
	private String nick;
	private String name;
	private String avator;
	private boolean following;
	private long blogId;
	private int type4View;
	private int site;
	/**
	 * Serializing a Friend with a non-null blogInfo requires BlogInfo to be Serializable;
	 * otherwise writeObject throws NotSerializableException.
	 */
	private BlogInfo blogInfo;
	private long joinTime;
	private boolean isNew;

	public String getAvator() {
		return avator;
	}

	public long getBlogId() {
		return blogId;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public String getId() {
		return id;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getRowId() {
		return rowId;
	}

	public int getSite() {
		return site;
	}

	public int getType4View() {
		return type4View;
	}

	public boolean isFollowing() {
		return following;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setBlogInfo(BlogInfo blogInfo) {
		this.blogInfo = blogInfo;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Under bean naming the isNew/setNew pair forms a property called new, while the field itself
	 * is named isNew.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public void setType4View(int type4View) {
		this.type4View = type4View;
	}

}
