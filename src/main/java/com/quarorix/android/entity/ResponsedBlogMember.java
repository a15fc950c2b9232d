package com.quarorix.android.entity;

/**
 * An API answer holding the members of a blog.
 */
public class ResponsedBlogMember {
	private ResponsedMeta meta;
	private BlogMemberInfo response;

	public ResponsedMeta getMeta() {
		return meta;
	}

	public BlogMemberInfo getResponse() {
		return response;
	}
}
