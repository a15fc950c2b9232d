/*
 * Adapts a list of gallery buckets for a spinner, showing each bucket's name and image count in a
 * recycled row whose two text views are cached in a holder kept as the view's tag.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.QuarorixGalleryBucket;

import java.util.ArrayList;
import java.util.List;

public final class BucketSpinnerAdapter extends BaseAdapter {
	private	List<QuarorixGalleryBucket>	buckets			= new ArrayList<QuarorixGalleryBucket>();
	private	LayoutInflater				inflater;

	/**
	 * A null list leaves the adapter on its own empty list, so getCount returns 0 instead of
	 * failing.
	 */
	public BucketSpinnerAdapter(Context cxt, List<QuarorixGalleryBucket> buckets) {
		if (buckets != null) {
			this.buckets = buckets;
		}
		this.inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private List<QuarorixGalleryBucket> getBuckets() {
		return buckets;
	}

	private void setBuckets(List<QuarorixGalleryBucket> buckets) {
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagLabelHolder holder = null;
		// Only a fresh row inflates the layout and looks up its views; a reused row takes back the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new TagLabelHolder(this);
			convertView = inflater.inflate(
					R.layout.albumspinner_item, null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.txt_album_title);
			holder.textView = (TextView) convertView
					.findViewById(R.id.txt_album_count);
			convertView.setTag(holder);
		} else {
			holder = (TagLabelHolder) convertView.getTag();
		}
		// A null entry leaves a recycled row showing the text it held before.
		QuarorixGalleryBucket bucket = buckets.get(position);

		if (bucket != null) {
			holder.labelView.setText(bucket.getBucketName());
			// Counts are capped for display: 12345 images shows as "9999", while 9999 and below
			// print as they are.
			if (bucket.getImgCount() > 9999) {
				holder.textView.setText("9999");
			} else {
				holder.textView.setText(bucket.getImgCount() + "");
			}
		}
		return convertView;
	}
}
