/*
 * Clears the new flag on the notice object and on the adapter's JSON item at the captured
 * position, then refreshes the list.
 */
package com.quarorix.android.widget;

import org.json.JSONException;

/**
 * 静默清除该提醒的小红点
 * 
 */
final class MarkNoticeReadRunnable implements Runnable {
	final BlogNoticesItemAdapter adapter;
	final BlogNotice notice;
	final int position;

	MarkNoticeReadRunnable(final BlogNoticesItemAdapter adapter,
			BlogNotice item, int position) {
		this.adapter = adapter;
		this.notice = item;
		this.position = position;
	}

	public final void run() {
		// 重置小红点
		notice.isNew = false;
		try {
			// The position must still index the same item. A JSONException from put is ignored,
			// and the refresh still runs.
			adapter.items.get(position).put("isNew", false);
		} catch (JSONException e) {
		}
		adapter.notifyDataSetChanged();
	}
}
