/*
 * Caches one message row's views, found once at inflation and stored as the row's tag so getView
 * can reuse them.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder2 {
	public TextView receiverContent;
	public TextView senderContent;
	public TextView senderTime;
	public View receiverItem;
	public View senderItem;
	public ImageView senderHeader;
	public ImageView receiverHeader;
	public View firstMessageDivider;
}
