/*
 * Touch listener that gives a search result item pressed feedback. A press held inside the item
 * for more than 150 ms hides the item's divider and paints the hover colour. Leaving the item,
 * lifting the finger or cancelling restores both.
 */
package com.quarorix.android.widget.ui;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.android.R;

final class ItemTouchListener implements View.OnTouchListener {

	private Rect hitRect;
	private final View itemView;
	private final int position;

	final SearchTagPopup host;

	ItemTouchListener(SearchTagPopup host, View item, int position) {

		this.host = host;
		itemView = item;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// ACTION_DOWN records the item bounds in parent coordinates.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hitRect = new Rect(itemView.getLeft(), itemView.getTop(),
					itemView.getRight(), itemView.getBottom());
			if (!TextUtils.isEmpty(host.keyword)) {
				host.listener.onSearchFocus();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && hitRect != null) {
			// y is local to v, so the item's top is added to compare it with the parent-coordinate
			// bounds.
			if (!hitRect.contains((int) event.getX(),
					(int) event.getY() + itemView.getTop())) {
				// Leaving the bounds shows the divider again and stops tracking until the next
				// down.
				host.splitLines[position].setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.color.trans);
				hitRect = null;
			} else if (event.getEventTime() - event.getDownTime() > 150L) {
				host.splitLines[position].setVisibility(View.INVISIBLE);
				v.setBackgroundResource(R.color.search_item_hover);
			}
		} else {
			host.splitLines[position].setVisibility(View.VISIBLE);
			v.setBackgroundResource(R.color.trans);
		}
		// Returns false so the event is not consumed and the view's own click handling still runs.
		return false;
	}
}
