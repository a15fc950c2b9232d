/*
 * Bundles one blog's id and BlogInfo with its liked count, commonly used tags, post list, follow
 * state, public post count and two text fields. Lists are stored and returned by reference without
 * copying, and unset references stay null.
 */
package com.quarorix.android.entity;

import java.util.List;

public class BlogData {
	private long blogId;
	private BlogInfo blogInfo;
	private int likedCount;
	private List<String> commonUsedTags;
	/**
	 * The same list object passed to setPosts is returned by getPosts, so changes made through
	 * either side are shared.
	 */
	private List<PostData> posts;
	/**
	 * Defaults to false until setFollowing is called.
	 */
	private boolean following;
	private int publicPostCount;
	private String recReason;
	private String tip;

	
	public long getBlogId() {
		return blogId;
	}
	public BlogInfo getBlogInfo() {
		return blogInfo;
	}
	public List<String> getCommonUsedTags() {
		return commonUsedTags;
	}
	public int getLikedCount() {
		return likedCount;
	}
	public List<PostData> getPosts() {
		return posts;
	}
	public int getPublicPostCount() {
		return publicPostCount;
	}
	public String getRecReason() {
		return recReason;
	}
	public String getTip() {
		return tip;
	}
	public boolean isFollowing() {
		return following;
	}
	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}
	public void setBlogInfo(BlogInfo blogInfo) {
		this.blogInfo = blogInfo;
	}
	public void setCommonUsedTags(List<String> commonUsedTags) {
		this.commonUsedTags = commonUsedTags;
	}
	public void setFollowing(boolean following) {
		this.following = following;
	}
	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}
	public void setPosts(List<PostData> posts) {
		this.posts = posts;
	}
	public void setPublicPostCount(int publicPostCount) {
		this.publicPostCount = publicPostCount;
	}
	public void setRecReason(String recReason) {
		this.recReason = recReason;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
