/*
 * Builds an action dialog for a topic notice and stores it in the adapter's loadListener, where
 * both child listeners dismiss it before acting.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONObject;

final class TopicMoreClickListener implements View.OnClickListener {
	final JSONObject topicInfo;
	final BlogNoticesItemAdapter adapter;

	TopicMoreClickListener(final BlogNoticesItemAdapter adapter,
			final JSONObject topicInfo) {
		this.adapter = adapter;
		this.topicInfo = topicInfo;
	}

	public final void onClick(View v) {
		adapter.loadListener = new ActionDialog(adapter.context);
		// The view entry is added only when tagName is present and not JSON null. The extend entry
		// is always offered.
		if (!topicInfo.isNull("tagName")) {
			adapter.loadListener.addAction("查看话题",
					new ViewTopicClickListener(this));
		}
		adapter.loadListener.addAction("延长时间",
				new ExtendTopicClickListener(this));
		adapter.loadListener.showActions();
	}
}
