/*
 * Builds the editing view for a music post and supplies its request parameters. createView
 * inflates the photo_post layout into the activity's post_type_layout container and registers its
 * caption field with the activity. When markResumePending reports "edit", it refills the caption
 * and loads a cover thumbnail from the embed JSON of the object returned by clearResumePending.
 * fillParams adds the base parameters, then the type and that embed string.
 */
package com.quarorix.android.posttype;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.quarorix.android.R;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public final class MusicPostProcessor extends BasePostType implements PostType {
	private final String tag = "MusicPublishAndSynProcessor";

	@Override
	public final void createView() {
		String imgUrl = null;
		String title = null;
		String smallImgUrl = null;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A ScrollView takes only one direct child and throws IllegalStateException on a second,
		// so this method must run once per post screen.
		View musicView = inflater.inflate(R.layout.photo_post, null);
		ScrollView postLayout = (ScrollView) activity.getPostScreen()
				.findViewById(R.id.post_type_layout);
		postLayout.addView(musicView);
		EditText editText = (EditText) musicView.findViewById(R.id.CaptionEditText);

		activity.setCaptionEdit(editText);
		String pendingState = activity.markResumePending();
		// The literal is the receiver, so a null state simply skips the branch, and case is
		// ignored.
		if ("edit".equalsIgnoreCase(pendingState)){
			activity.getCaptionEdit()
			.setText(activity.clearResumePending().getCaption());
			ImageView leftPicImg = (ImageView) musicView
					.findViewById(R.id.post_left_pic);
			leftPicImg.setVisibility(View.VISIBLE);
			try {
				JSONObject originalObj = new JSONObject(activity.clearResumePending().getEmbed());
				// album_logo wins and fills both sizes; otherwise small_cover fills both and
				// middle_cover, if present, replaces the large one. An embed holding small_cover
				// "s" and middle_cover "m" gives small "s" and large "m"; with neither key both
				// stay null.
				if (originalObj.has("album_logo")) {
					smallImgUrl = originalObj.getString("album_logo");
					imgUrl = smallImgUrl;
				} else if (originalObj.has("small_cover")) {
					smallImgUrl = originalObj.getString("small_cover");
					imgUrl = smallImgUrl;
					if (originalObj.has("middle_cover")) {
						imgUrl = originalObj.getString("middle_cover");
					}
				}

				// getString throws when song_name is absent, and that jump to the catch also skips
				// loadImage, so the cover is loaded only when the title decodes.
				title = URLDecoder.decode(originalObj.getString("song_name"), "UTF-8");
				activity.loadImage(imgUrl, smallImgUrl, leftPicImg, R.drawable.post_music_default);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v(tag, "imgUrl:" + smallImgUrl + ",title" + title + ",caption:"
					+ activity.clearResumePending().getCaption());
		}
	}

	@Override
	public final boolean fillParams(Map<String, String> params) {
		// Base parameters go in first, so the put calls below overwrite any base entry under
		// "type" or "embed".
		super.fillBaseParams(params);
		params.put("type", "Music");
		params.put("embed", activity.clearResumePending().getEmbed());
		// Returns true in every case, so no condition here ever blocks sending.
		return true;
	}

	@Override
	public final String getTypeName() {
		return "音乐";
	}
}
