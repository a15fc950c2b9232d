/*
 * Opens the topic screen for a clicked row, reading the holder that getView stored in the view's
 * tag, as the click handler of a ThrottledClickListener.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.Selection1Activity;
import com.quarorix.android.listener.ThrottledClickListener;
import com.quarorix.android.util.ActivityUtils;

final class SelectionClickListener extends ThrottledClickListener {

	final SelectionAdapter2		adapter;

	SelectionClickListener(SelectionAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onThrottledClick(View v) {
		if (v.getTag() != null) {
			SelectionViewHolder holder = (SelectionViewHolder) v.getTag();

			ActivityUtils.trackEventNoSession("发现页专题帧内容点击");

			Intent intent = new Intent(adapter.activity,
					Selection1Activity.class);

			intent.putExtra("id", String.valueOf(holder.info.getId()));
			// The seq extra is a display label built from the issue number and title, while id is
			// passed as a string.
			intent.putExtra("seq", "第" + holder.info.getSequence() + "期专题（"
					+ holder.info.getContent().getTitle() + "）");
			intent.putExtra("type", holder.info.getContent().getType());
			intent.putExtra("from", "inner");

			adapter.activity.startActivity(intent);

		}
	}

}
