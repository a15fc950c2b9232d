package com.quarorix.android.widget;

import android.view.View;

final class ToggleActionClickListener implements View.OnClickListener {
	final ReplyMenuClickListener item;

	ToggleActionClickListener(final ReplyMenuClickListener item) {
		this.item = item;
	}

	public final void onClick(View v) {
		item.owner.loadListener.dismiss();
		// isReply decides which call runs: openCommentPost when set, openNoticePost otherwise. The dialog is
		// dismissed in both cases.
		if (item.isReply) {
			item.owner.openCommentPost(item.item, item.position);
		} else {
			item.owner.openNoticePost(item.item, item.position);
		}
	}
}
