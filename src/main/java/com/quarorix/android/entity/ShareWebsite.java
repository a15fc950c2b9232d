package com.quarorix.android.entity;

/**
 * A site a post can be shared or synced to, as shown in the share lists: its title and icons, and
 * whether the blog is bound to it (under which nickname, until when).
 */
public class ShareWebsite {
	private int siteType;
	private String title;
	private int imgId;
	private int unSelImgId;
	private boolean bind;
	private String nickName;
	/**
	 * 0 or less never expires.
	 */
	private long expireTime;
	private boolean defaultSel;

	public int getSiteType() {
		return siteType;
	}

	public void setSiteType(int siteType) {
		this.siteType = siteType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getUnSelImgId() {
		return unSelImgId;
	}

	public void setUnSelImgId(int unSelImgId) {
		this.unSelImgId = unSelImgId;
	}

	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public boolean isDefaultSel() {
		return defaultSel;
	}

	public void setDefaultSel(boolean defaultSel) {
		this.defaultSel = defaultSel;
	}
}
