/*
 * Keeps the views of one post row together with its PostInfo, and reads the post's first-image
 * field as a JSON array of strings.
 */
package com.quarorix.android.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quarorix.android.entity.PostInfo;

import java.util.List;

final class PostItemHolder {

	View rootView;
	View imageArea;
	TextView titleText;
	TextView dateText;
	View mediaLayout;
	ImageView coverImage;
	ImageView gifBadge;
	PostInfo post;
	public String coverUrl;

	PostItemHolder() {
	}

	PostItemHolder(byte unused) {
		this();
	}

	final String getFirstImage() {
		String imageStr = post.getFirstImageUrl();
		if (TextUtils.isEmpty(imageStr)) {
			return null;
		}
		// Returns the first entry. An empty array throws IndexOutOfBoundsException and malformed
		// JSON throws JsonSyntaxException; neither is caught here.
		List<String> list = (List) new Gson().fromJson(imageStr,
				new TypeToken<List<String>>() {
				}.getType());
		return list.get(0);
	}

	final boolean isGif() {
		String imageUrlStr = post.getFirstImageUrl();
		if (TextUtils.isEmpty(imageUrlStr)) {
			return false;
		}
		try {
			List<String> list = (List) new Gson().fromJson(
					imageUrlStr, new TypeToken<List<String>>() {

					}.getType());
			// Tests the second entry, so ["a.jpg", "b.gif"] gives true. Malformed JSON gives
			// false, but a one-entry array throws IndexOutOfBoundsException.
			return list.get(1).endsWith(".gif");
		} catch (JsonSyntaxException e) {
			return false;
		}
	}

	private ImageView getCoverImage() {
		return this.coverImage;
	}
}
