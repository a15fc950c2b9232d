/*
 * Groups the views of one bucket header row so they are found once.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BucketViewHolder {

	public TextView nameText;
	public TextView countText;
	public View itemView;
	public ImageView arrowImage;

}
