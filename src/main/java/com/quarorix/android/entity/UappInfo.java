package com.quarorix.android.entity;

/**
 * The signed-in user's own app (uapp) for a blog. status: 1 made, 0 being made, anything else not
 * made yet.
 */
public class UappInfo {
	private long blogId;
	private BlogInfo blogInfo;
	private int status;
	private int aosInstallCount;

	public long getBlogId() {
		return blogId;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAosInstallCount() {
		return aosInstallCount;
	}
}
