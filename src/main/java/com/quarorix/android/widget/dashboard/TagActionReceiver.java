/*
 * Broadcast receiver that applies a tag change to the host SubscribeTagFragment's list. The intent
 * carries a "tag" string and a TagAction "type". A subscription reloads the first page, an
 * unsubscription removes the tag and updates the empty view, and a count reset refreshes that tag.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TagActionReceiver extends BroadcastReceiver {
	final SubscribeTagFragment host;

	TagActionReceiver(final SubscribeTagFragment host) {
		this.host = host;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String tag = intent.getStringExtra("tag");
		final TagAction type = (TagAction) intent.getSerializableExtra("type");
		// The intent must carry a "type" extra; a Java switch on a null enum throws
		// NullPointerException.
		switch (type) {
		case SUBSCRIBE:
			// Resetting the offset makes the task replace the list with the first page, so the new
			// tag appears.
			this.host.offset = 0;
			this.host.listView.hideFooter();
			final TagLoadTask2 task = new TagLoadTask2(this.host,
					this.host.offset);
			task.execute();
			break;
		case UNSUBSCRIBE:
			this.host.updateEmptyView(this.host.adapter.removeTag(tag));
			break;
		case RESET_COUNT:
			this.host.adapter.refreshTag(tag);
			break;
		default:
			break;
		}
	}
}
