/*
 * Holds one activity tag's data: texts and image URLs, counters, an owner id, three time values,
 * recent posts with a blog, and a set of boolean flags. It has no logic beyond plain field access.
 * Setters exist for only some fields. content, imageUrl, tagName, userId, startTime, endTime,
 * recentPosts, blogInfo and the two joined counts have getters but no setter in this class.
 */
package com.quarorix.android.entity;

import java.util.List;

public class ActivityTag {

	/**
	 * A fixed tag-name string exposed as a public constant; nothing in this class compares tagName
	 * or aliasTagName against it.
	 */
	public static final String APPHOMEACTTAGNAME = "App首页交给你";
	/**
	 * A fixed ratio exposed as a public constant; this class never uses it, so callers apply it
	 * themselves.
	 */
	public static final double HEADIMAGEHWRATIO = 0.5642857142857143;

	private String adverImageUrl;
	private int amount;
	private String content;
	private String waterMarkImageUrl;
	private String imageUrl;
	private String id;
	private String aliasTagName;
	private String tagName;
	private int usedCount;
	private long userId;
	private String ext;

	/**
	 * Time values are stored exactly as given, with no unit conversion and no check that startTime
	 * comes before endTime.
	 */
	private long createTime;
	private long startTime;
	private long endTime;

	/**
	 * No method of this class assigns this list, so it is null until something outside these
	 * methods fills it.
	 */
	private List<PostInfo> recentPosts;
	private BlogInfo blogInfo;

	/**
	 * Every flag defaults to false, so an object whose flags were never set reads as all features
	 * off.
	 */
	private boolean acting;
	private String relatedTag;
	private int type;

	private int remain;
	private boolean hideCreator;
	private boolean autoFlat;
	private boolean actingWaterMarkAct;
	private boolean waterMarkNew;
	private boolean mobileRecommend;

	/**
	 * Unset counts stay 0, the int default, so a missing value looks the same as a real zero.
	 */
	private int joinedPostNum;
	private int joinedBlogNum;

	public String getAdverImageUrl() {
		return adverImageUrl;
	}

	public String getAliasTagName() {
		return aliasTagName;
	}

	public int getAmount() {
		return amount;
	}

	public BlogInfo getBlogInfo() {
		return blogInfo;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public long getEndTime() {
		return endTime;
	}

	public String getExt() {
		return ext;
	}
	
	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getJoinedBlogNum() {
		return joinedBlogNum;
	}

	public int getJoinedPostNum() {
		return joinedPostNum;
	}

	/**
	 * Returns the same list reference, not a copy, so callers that change it change this object's
	 * state.
	 */
	public List<PostInfo> getRecentPosts() {
		return recentPosts;
	}

	public String getRelatedTag() {
		return relatedTag;
	}

	public int getRemain() {
		return remain;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTagName() {
		return tagName;
	}

	public int getType() {
		return type;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public long getUserId() {
		return userId;
	}

	public String getWaterMarkImageUrl() {
		return waterMarkImageUrl;
	}

	public boolean isActing() {
		return acting;
	}

	public boolean isActingWaterMarkAct() {
		return actingWaterMarkAct;
	}

	public boolean isAutoFlat() {
		return autoFlat;
	}

	public boolean isHideCreator() {
		return hideCreator;
	}

	public boolean isMobileRecommend() {
		return mobileRecommend;
	}

	public boolean isWaterMarkNew() {
		return waterMarkNew;
	}

	public void setActing(boolean acting) {
		this.acting = acting;
	}

	public void setActingWaterMarkAct(boolean actingWaterMarkAct) {
		this.actingWaterMarkAct = actingWaterMarkAct;
	}

	public void setAdverImageUrl(String adverImageUrl) {
		this.adverImageUrl = adverImageUrl;
	}

	public void setAliasTagName(String aliasTagName) {
		this.aliasTagName = aliasTagName;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAutoFlat(boolean autoFlat) {
		this.autoFlat = autoFlat;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setHideCreator(boolean hideCreator) {
		this.hideCreator = hideCreator;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobileRecommend(boolean mobileRecommend) {
		this.mobileRecommend = mobileRecommend;
	}

	public void setRelatedTag(String relatedTag) {
		this.relatedTag = relatedTag;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}

	public void setWaterMarkImageUrl(String waterMarkImageUrl) {
		this.waterMarkImageUrl = waterMarkImageUrl;
	}

	public void setWaterMarkNew(boolean waterMarkNew) {
		this.waterMarkNew = waterMarkNew;
	}
}
