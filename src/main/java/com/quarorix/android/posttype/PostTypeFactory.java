/*
 * Keeps one shared instance of each post type under keys 1–5. create binds that instance to the
 * given activity and returns it, and release unbinds it.
 */
package com.quarorix.android.posttype;

import android.util.SparseArray;

import com.quarorix.android.activity.PostActivity;

public final class PostTypeFactory {
	/**
	 * The instances are reused across calls, so a type stays bound to its last activity until
	 * release is called.
	 */
	public static SparseArray<PostType> types = new SparseArray<PostType>();
	static {
		types.put(1, new TextPublishProcessor());
		types.put(2, new PhotoPostProcessor());
		types.put(3, new MusicPostProcessor());
		types.put(4, new VideoPublishProcessor());
		types.put(5, new QuestionPostType());
	}

	public static PostType create(PostActivity activity, int index) {
		
		PostType type = types.get(index);
		type.attach(activity);
		return type;
	}

	public static void release(int index) {
		PostType type = types.get(index);
		if (type != null) {
			type.detach();
		}
	}
}
