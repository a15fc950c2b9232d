package com.quarorix.android.entity;

/**
 * A blog recommended by a selection, with the selection's words on it and its picture.
 */
public class SelectionBlog implements Cloneable {
	private long blogId;
	private BlogInfo blogInfo;
	private String desc;
	private String img;
	private boolean following;

	public long getBlogId() {
		return blogId;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
