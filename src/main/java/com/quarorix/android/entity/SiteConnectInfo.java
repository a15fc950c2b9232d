package com.quarorix.android.entity;

/**
 * A site (weibo and the like) a blog is connected to, as postsetting.api lists it.
 */
public class SiteConnectInfo {
	private int siteType;
	private String nickName;
	private long expireTime;

	public int getSiteType() {
		return siteType;
	}

	public String getNickName() {
		return nickName;
	}

	public long getExpireTime() {
		return expireTime;
	}
}
