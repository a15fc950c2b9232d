package com.quarorix.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarorix.android.R;

/**
 * Feeds the camera's aspect gallery with plain text labels from a string array, one white TextView
 * per item.
 */
final class StringArrayAdapter extends BaseAdapter
{

	final MCamera camera;

	@Override
	public final int getCount()
	{
		return items.length;
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position boxed as an Integer, not the label, so callers get the index back
		// from getItem.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A new TextView is built on every call, so each item gets white 12sp text whatever view
		// is passed in.
		TextView textView = new TextView(camera.getApplicationContext());
		textView.setText(items[position]);
		textView.setTextColor(camera.getResources().getColor(R.color.white));
		textView.setTextSize(12);
		return textView;
	}

	StringArrayAdapter(MCamera mCamera, String items[])
	{
		super();
		camera = mCamera;
		this.items = items;
	}

	/**
	 * The labels, in display order; their count is the item count.
	 */
	final String items[];
}
