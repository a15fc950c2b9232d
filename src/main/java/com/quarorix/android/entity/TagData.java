package com.quarorix.android.entity;

/**
 * A tag as the explore and tag lists show it, with its latest post: type is that post's type
 * (1 and 5 are text), title and content its text, image its picture.
 */
public class TagData {
	private String name;
	private int type;
	private String title;
	private String content;
	private String image;
	private boolean gif;
	private boolean subscribe;

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public boolean isGif() {
		return gif;
	}

	public boolean isSubscribe() {
		return subscribe;
	}
}
