package com.quarorix.android.entity;

/**
 * Pairs a tag name with its unread post count, which is 0 when never set.
 */
public class FavoriteTag {
	private String tagName;
	private long unReadPostCount;
	
	/**
	 * @return the tagName
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * @return the unReadPostCount
	 */
	public long getUnReadPostCount() {
		return unReadPostCount;
	}

	/**
	 * @param tagName the tagName to set
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * @param unReadPostCount the unReadPostCount to set
	 */
	public void setUnReadPostCount(long unReadPostCount) {
		this.unReadPostCount = unReadPostCount;
	}
}
