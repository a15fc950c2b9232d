/*
 * Pairs an array of BlogMember with a boolean manager flag; the array is stored and returned by
 * reference, not copied, and is null until set.
 */
package com.quarorix.android.entity;

public class BlogMemberInfo {
	 private boolean isManager;
	 private BlogMember[] members;
	public boolean isManager() {
		return isManager;
	}
	public BlogMember[] getMembers() {
		return members;
	}
	public void setManager(boolean isManager) {
		this.isManager = isManager;
	}
	public void setMembers(BlogMember[] members) {
		this.members = members;
	}
	 
}
