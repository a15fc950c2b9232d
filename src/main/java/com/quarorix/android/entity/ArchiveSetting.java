/*
 * Holds archive display switches as ints, plus a set of excluded sub-blog ids, and converts them
 * to and from JSON with Gson. fromJson returns a default instance when the input is null or empty,
 * and in that instance all five switches are 1. The isShow methods turn each int into a boolean by
 * treating any non-zero value as on.
 */
package com.quarorix.android.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * 存档设置
 * </p>
 */
public class ArchiveSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	private int showLike = 1;
	private int showShare = 1;
	private int showFollow = 1;
	private int showSubBlog = 1;
	/**
	 * Starts as an empty HashSet, so a default instance never returns null here, but
	 * setExclSubBlogs can replace it with null.
	 */
	private Set<Long> exclSubBlogs = new HashSet<Long>();
	private int showMember = 1;

	public static ArchiveSetting fromJson(String json) {
		// Both null and "" take the default branch. Any other string goes to Gson, which throws on
		// malformed JSON instead of falling back.
		if (null != json && json.length() > 0) {
			Gson gson = new Gson();
			ArchiveSetting result = gson.fromJson(json, ArchiveSetting.class);
			return result;
		} else {
			// 返回默认对象
			return new ArchiveSetting();
		}
	}

	public Set<Long> getExclSubBlogs() {
		return exclSubBlogs;
	}

	public int getShowFollow() {
		return showFollow;
	}

	public int getShowLike() {
		return showLike;
	}

	public int getShowMember() {
		return showMember;
	}

	public int getShowShare() {
		return showShare;
	}

	public int getShowSubBlog() {
		return showSubBlog;
	}

	public boolean isShowFollow() {
		// Any non-zero value, for example 1, 2 or -1, means shown; only 0 hides the item.
		return showFollow != 0;
	}

	public boolean isShowLike() {
		return showLike != 0;
	}

	public boolean isShowMember() {
		return showMember != 0;
	}

	public boolean isShowShare() {
		return showShare != 0;
	}

	public boolean isShowSubBlog() {
		return showSubBlog != 0;
	}

	public void setExclSubBlogs(Set<Long> exclSubBlogs) {
		this.exclSubBlogs = exclSubBlogs;
	}

	public void setShowFollow(int showFollow) {
		this.showFollow = showFollow;
	}

	public void setShowLike(int showLike) {
		this.showLike = showLike;
	}

	public void setShowMember(int showMember) {
		this.showMember = showMember;
	}

	public void setShowShare(int showShare) {
		this.showShare = showShare;
	}

	public void setShowSubBlog(int showSubBlog) {
		this.showSubBlog = showSubBlog;
	}

	public String toJson() {
		// A new Gson is created on each call; static serialVersionUID is not written, while every
		// instance field is.
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		return "ArchiveSetting [showLike=" + showLike + ", showFollow="
				+ showFollow + ", showSubBlog=" + showSubBlog
				+ ", exclSubBlogs=" + exclSubBlogs + ", showMember="
				+ showMember + "]";
	}

}
