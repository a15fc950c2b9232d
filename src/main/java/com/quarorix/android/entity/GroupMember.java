package com.quarorix.android.entity;

import com.quarorix.android.entity.message.Group;

public class GroupMember {
	
	private Group group;
	/**
	 * This is the same as UserFollowed[]. The getter returns the array itself, so edits by callers
	 * show in this object.
	 */
	private UserFollowed members[];
	
	/**
	 * @return the group
	 */
	public Group getGroup() {
		return group;
	}
	/**
	 * @return the members
	 */
	public UserFollowed[] getMembers() {
		return members;
	}
	/**
	 * @param group the group to set
	 */
	public void setGroup(Group group) {
		this.group = group;
	}
	/**
	 * @param members the members to set
	 */
	public void setMembers(UserFollowed[] members) {
		this.members = members;
	}
}
