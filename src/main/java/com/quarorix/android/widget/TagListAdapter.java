package com.quarorix.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.entity.TagData;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribed tags, one row each with the tag's name and the picture of its latest post; a tap
 * on a row opens the tag's page. While the list flings no picture is requested; refreshTagImage
 * loads it once the list rests.
 */
public final class TagListAdapter extends BaseAdapter {

	private static final int IMAGE_SIZE = 50;

	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;
	private List<TagData> tags = new ArrayList<TagData>();
	boolean scrolling = false;

	public TagListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Replaces the tags.
	 */
	public final void setTags(List<TagData> tags) {
		this.tags = new ArrayList<TagData>(tags);
	}

	/**
	 * Adds a further page of tags.
	 */
	public final void addTags(List<TagData> tags) {
		this.tags.addAll(tags);
	}

	/**
	 * True while the list flings.
	 */
	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * The tag's posts have been seen: its row is drawn afresh.
	 */
	public final void refreshTag(String tagName) {
		notifyDataSetChanged();
	}

	/**
	 * Drops the unsubscribed tag and tells how many tags are left.
	 */
	public final int removeTag(String tagName) {
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).getName().equals(tagName)) {
				tags.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
		return tags.size();
	}

	@Override
	public final int getCount() {
		return tags.size();
	}

	@Override
	public final Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tags_items, null);
			holder = new TagHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tag_item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.tag_item_img);
			convertView.setTag(holder);
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), TagDetailHomeActivity.class);
					intent.putExtra("tagName", ((TagHolder) v.getTag()).tag.getName());
					v.getContext().startActivity(intent);
				}
			});
		} else {
			holder = (TagHolder) convertView.getTag();
		}
		holder.tag = tags.get(position);
		holder.nameView.setText(holder.tag.getName());
		refreshTagImage(holder);
		return convertView;
	}

	/**
	 * Shows the row's picture from memory, or requests it unless the list flings.
	 */
	public final void refreshTagImage(final TagHolder holder) {
		final String url = holder.tag.getImage();
		holder.imageUrl = url;
		holder.imageView.setImageResource(R.drawable.tag_item_default);
		if (url == null) {
			return;
		}
		Bitmap bitmap = imageLoader.getMemoryBitmap(url, IMAGE_SIZE, IMAGE_SIZE);
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		} else if (!scrolling) {
			imageLoader.requestImage(url, new ImageCallback() {
				public void onGetImage(Object image, String imageUrl) {
					if (imageUrl.equals(holder.imageUrl)) {
						holder.imageView.setImageBitmap((Bitmap) image);
					}
				}

				public void onGetImageError(int errorCode, String imageUrl) {
				}

				public boolean isScrolling() {
					return scrolling;
				}
			}, IMAGE_SIZE, IMAGE_SIZE);
		}
	}
}
