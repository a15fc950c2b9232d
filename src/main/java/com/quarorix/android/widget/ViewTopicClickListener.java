package com.quarorix.android.widget;

import android.view.View;

import org.json.JSONException;

final class ViewTopicClickListener implements View.OnClickListener {
	final TopicMoreClickListener parent;

	ViewTopicClickListener(TopicMoreClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		// Dismiss first. If tagName is missing, the exception is only printed and openTagDetail is
		// not called.
		parent.adapter.loadListener.dismiss();
		try {
			parent.adapter.openTagDetail(parent.topicInfo.getString("tagName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
