package com.quarorix.android.entity;

/**
 * An API answer holding the members of a message group, with the group.
 */
public class ResponsedGroupMember {
	private ResponsedMeta meta;
	private GroupMember response;

	public ResponsedMeta getMeta() {
		return meta;
	}

	public GroupMember getResponse() {
		return response;
	}
}
