/*
 * Holds one blog's profile as a serializable bean: id, two names, two avatar image strings, a
 * self-introduction, several long id and timestamp values, a comment rank and a key tag. Every
 * field stays at its Java default (0 or null) until its setter runs. getHomePageUrl is the only
 * accessor that derives a value instead of returning a field.
 */
package com.quarorix.android.entity.message;

import java.io.Serializable;

public class BlogInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	private long blogId;
	private String blogName;
	private String blogNickName;
	private String smallAvaImg;
	private String bigAvaImg;
	private String selfIntro;
	private long rssFileId;
	private long postModTime;
	private long rssGenTime;
	private long avaUpdateTime;
	private long blogCreateTime;
	private int commentRank;

	private String keyTag;

	public BlogInfo() {

	}

	public long getAvaUpdateTime() {
		return avaUpdateTime;
	}

	public String getBigAvaImg() {
		return bigAvaImg;
	}

	public long getBlogCreateTime() {
		return blogCreateTime;
	}

	public long getBlogId() {
		return blogId;
	}

	public String getBlogName() {
		return blogName;
	}

	public String getBlogNickName() {
		return blogNickName;
	}

	public int getCommentRank() {
		return commentRank;
	}

	/**
	 * Puts blogName between a fixed scheme prefix and a fixed domain suffix with no check, so a
	 * name "demo" becomes the demo subdomain and a null name yields the literal text "null" in the
	 * address.
	 */
	public String getHomePageUrl() {
		return "http://" + blogName + ".quarorix.com";
	}

	public String getKeyTag() {
		return keyTag;
	}

	public long getPostModTime() {
		return postModTime;
	}

	public long getRssFileId() {
		return rssFileId;
	}

	public long getRssGenTime() {
		return rssGenTime;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public String getSmallAvaImg() {
		return smallAvaImg;
	}

	public void setAvaUpdateTime(long avaUpdateTime) {
		this.avaUpdateTime = avaUpdateTime;
	}

	public void setBigAvaImg(String bigAvaImg) {
		this.bigAvaImg = bigAvaImg;
	}

	public void setBlogCreateTime(long blogCreateTime) {
		this.blogCreateTime = blogCreateTime;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}

	public void setBlogNickName(String blogNickName) {
		this.blogNickName = blogNickName;
	}

	public void setCommentRank(int commentRank) {
		this.commentRank = commentRank;
	}

	public void setKeyTag(String keyTag) {
		this.keyTag = keyTag;
	}

	public void setPostModTime(long postModTime) {
		this.postModTime = postModTime;
	}

	public void setRssFileId(long rssFileId) {
		this.rssFileId = rssFileId;
	}

	public void setRssGenTime(long rssGenTime) {
		this.rssGenTime = rssGenTime;
	}

	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}

	public void setSmallAvaImg(String smallAvaImg) {
		this.smallAvaImg = smallAvaImg;
	}

	/**
	 * Only blogId and blogName appear, so id 7 with name "demo" prints "blogId:7 blogName:demo";
	 * avatars, times and other fields are left out.
	 */
	@Override
	public String toString() {
		return "blogId:" + blogId + " blogName:" + blogName;
	}
}
