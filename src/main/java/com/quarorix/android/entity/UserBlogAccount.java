package com.quarorix.android.entity;

/**
 * A blog of the signed-in account, with the account's role in it.
 */
public class UserBlogAccount {
	private BlogInfo blogInfo;
	private int role;

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public int getRole() {
		return role;
	}
}
