package com.quarorix.android.entity;

/**
 * An API answer holding the blogs a user follows, or its followers.
 */
public class ResponsedUserFollowed {
	private ResponsedMeta meta;
	private UserFollowed[] response;

	public ResponsedMeta getMeta() {
		return meta;
	}

	public UserFollowed[] getResponse() {
		return response;
	}
}
