/*
 * Contract for a post kind: build its input view, bind to and release a PostActivity, focus input,
 * write request parameters and give a display name.
 */
package com.quarorix.android.posttype;

import com.quarorix.android.activity.PostActivity;

import java.util.Map;

/**
 * 投稿类型接口类
 */
public interface PostType {
	
	/**
	 * Values for the allowView request parameter; BasePostType sends 100 for public and 0
	 * otherwise.
	 */
	int ALLOW_PUBLIC = 100;
	
	int ALLOW_PRIVATE = 0;
	
	int FLAG_NONE = 0;
	
	int FLAG_ONE = 1;
	
    int FLAG_TWO = 2;

	void createView();

	void attach(PostActivity activity);

	void detach();

	void focusInput();

	boolean fillParams(Map<String, String> map);

	String getTypeName();
}
