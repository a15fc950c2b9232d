/*
 * Describes one blog member: user id, avatar URL, user name, nickname, self-introduction and an
 * int role. It is a plain holder whose getters and setters copy values through with no checks;
 * unset strings are null and unset numbers are 0.
 */
package com.quarorix.android.entity;

public class BlogMember {
	private long userId;
    private String      avatorUrl;
    private String userName;
    private String userNickname;
    private String selfIntro;
    /**
     * A bare int; this class gives role values no meaning or range.
     */
    private int role;

    public String getAvatorUrl() {
        return avatorUrl;
    }



	public long getUserId() {
		return userId;
	}



	public String getUserName() {
		return userName;
	}



	public String getUserNickname() {
		return userNickname;
	}



	public void setAvatorUrl(String avatorUrl) {
		this.avatorUrl = avatorUrl;
	}



	public void setUserId(long userId) {
		this.userId = userId;
	}



	public void setUserName(String userName) {
		this.userName = userName;
	}



	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}



	public String getSelfIntro() {
		return selfIntro;
	}



	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}



	public int getRole() {
		return role;
	}



	public void setRole(int role) {
		this.role = role;
	}


	
}
