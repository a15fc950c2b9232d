/*
 * Closes the topic action dialog and starts a PostponeTopicTask with the topic's actId as a
 * string. If actId is missing, the error is only printed and no request is sent.
 */
package com.quarorix.android.widget;

import android.view.View;

final class ExtendTopicClickListener implements View.OnClickListener {
	final TopicMoreClickListener parent;

	ExtendTopicClickListener(TopicMoreClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		parent.adapter.loadListener.dismiss();
		try {
			new PostponeTopicTask(parent.adapter, (byte) 0)
					.execute(parent.topicInfo.getInt("actId") + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
