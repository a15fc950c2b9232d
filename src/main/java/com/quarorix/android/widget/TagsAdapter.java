/*
 * Feeds a list of tags in up to two sections, subscribed then random, from JSON given to setData,
 * with a label row heading each section. getCount, getItemViewType and getView share one position
 * layout, in which label rows are type 0 and tag rows are type 1. Each tag row gets a 50x50 image
 * from the memory cache. When the list is not scrolling, a missing image is instead requested
 * asynchronously, and its callback writes the result back into the holder.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagsAdapter extends BaseAdapter {

	Context context;

	private LayoutInflater inflater;

	/**
	 * Both arrays start empty, so counting works before setData, and an empty section gets no
	 * label row.
	 */
	private JSONArray subscribedTags = new JSONArray();
	private JSONArray randomTags = new JSONArray();
	private static final int  VIEW_TYPE_COUNT  = 2;

	private ImageLoader imageLoader;
	Bitmap defaultBitmap = null;
	/**
	 * While true, uncached images are not requested and rows keep the default bitmap; it is set by
	 * setScrolling and read by the image callback.
	 */
	boolean scrolling = false;

	public TagsAdapter(Activity context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tag_item_default);
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Records the URL on the holder first, so a callback for an earlier URL on this recycled row
	 * is ignored.
	 */
	private void loadTagImage(TagViewHolder2 tag, String avatarUrl) {
		tag.imageUrl = avatarUrl;
		tag.imageView.setImageBitmap(defaultBitmap);
		Log.v("TagsItemAdapter", "bigImg:" + avatarUrl);
		if (avatarUrl != null) {
			Bitmap bitmap = imageLoader.getMemoryBitmap(avatarUrl, 50, 50);
			if (bitmap != null) {
				tag.imageView.setImageBitmap(bitmap);
			} else {
				if (!scrolling) {
					imageLoader.requestImage(avatarUrl,
							new TagImageCallback3(this, tag), 50, 50);
				}
			}
		} else {
			tag.imageView.setImageBitmap(defaultBitmap);
		}
	}

	public final void setData(JSONObject jObject) {
		// If a JSONException occurs part-way, fields already assigned keep their new value and the
		// rest keep the old one; a false subscribed flag discards any tags array.
		if (jObject != null && !jObject.equals(JSONObject.NULL)) {
			try {
				boolean subscribed = jObject.getBoolean("subscribed");
				if (subscribed) {
					this.subscribedTags = jObject.getJSONArray("tags");
				} else {
					this.subscribedTags = new JSONArray();
				}
				this.randomTags = jObject.getJSONArray("randoms");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setScrolling(boolean scroll) {
		scrolling = scroll;
	}

	@Override
	public final int getCount() {
		// Each non-empty section adds one label row, so 3 subscribed and 2 random tags give 3 + 2
		// + 1 + 1 = 7.
		int total = subscribedTags.length() + randomTags.length();
		if (subscribedTags.length() > 0) {
			total += 1;
		}
		if (randomTags.length() > 0) {
			total += 1;
		}
		return total;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Label rows sit at position 0 and, when subscribed tags exist, right after them; with 3
		// subscribed tags the labels are at positions 0 and 4.
		if ((position == 0)
				|| (subscribedTags.length() > 0 && position == (subscribedTags
						.length() + 1))) {
			return 0;
		}
		return 1;
	}

	@Override
	public final int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		TagViewHolder2 tag = null;
		String tagName = null;
		// The layout chosen here must agree with getItemViewType, because a recycled view returns
		// only for the same type and its label or item fields are then assumed set.
		if (convertView == null) {

			tag = new TagViewHolder2(this);
			if ((position == 0)
					|| (subscribedTags.length() > 0 && position == (subscribedTags
							.length() + 1))) {// label
				convertView = inflater.inflate(R.layout.tags_item_label, null);
				tag.labelView = (TextView) convertView
						.findViewById(R.id.tag_label);
			} else {
				convertView = inflater.inflate(R.layout.tags_items, null);
				tag.nameView = (TextView) convertView
						.findViewById(R.id.tag_item_text);
				tag.countView = (TextView) convertView
						.findViewById(R.id.tag_item_num);
				tag.imageView = (ImageView) convertView
						.findViewById(R.id.tag_item_img);
			}
			convertView.setTag(tag);

		} else {
			tag = (TagViewHolder2) convertView.getTag();
		}

		try {
			if (subscribedTags.length() > 0 && position == 0) {// my subscribed tag
																// label
				tag.labelView.setText("\u8ba2\u9605\u7684\u6807\u7b7e");
				tag.isTagItem = false;
				return convertView;
			}

			if (subscribedTags.length() > 0 && position > 0
					&& position <= subscribedTags.length()) {// my subscribed tags
				JSONObject tagObj = subscribedTags.getJSONObject(position - 1);
				tagName = tagObj.getString("tagName");
				String unReadPostCount = ""
						+ tagObj.getLong("unReadPostCount");
				String avatarUrl = null;
				long temp = tagObj.getLong("unReadPostCount");
				// Counts above 10 show as 10+, zero shows nothing, and 1 to 10 show the number
				// itself.
				if (temp > 10l)
					unReadPostCount = "10+";
				else if (temp == 0)
					unReadPostCount = "";
				if (tagObj.has("imageUrl")) {
					avatarUrl = tagObj.getString("imageUrl");
				}
				loadTagImage(tag, avatarUrl);

				tag.nameView.setText(tagName);
				tag.countView.setText(unReadPostCount);
				tag.isTagItem = true;
				tag.tagName = tagName;
				tag.tagJson = tagObj;
				return convertView;
			}
			if ((subscribedTags.length() == 0 && position == 0)
					|| (subscribedTags.length() > 0 && position == (subscribedTags
							.length() + 1))) {// random tags label
				tag.labelView.setText("\u63a8\u8350\u7684\u6807\u7b7e");
				tag.isTagItem = false;
				return convertView;
			}
			// Skips the subscribed rows and their labels: with 3 subscribed tags, position 5 gives
			// 5 - 3 - 1 - 1 = 0; with none, position 1 gives 0.
			int index = position - subscribedTags.length() - 1;
			if (subscribedTags.length() > 0) {
				index = index - 1;
			}
			JSONObject tagObj = randomTags.getJSONObject(index);
			tagName = tagObj.getString("tagName");
			String avatarUrl = null;
			if (tagObj.has("imageUrl")) {
				avatarUrl = tagObj.getString("imageUrl");
			}
			loadTagImage(tag, avatarUrl);
			tag.nameView.setText(tagName);
			tag.countView.setText("");
			tag.isTagItem = true;
			tag.tagName = tagName;
			tag.tagJson = tagObj;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}
}
