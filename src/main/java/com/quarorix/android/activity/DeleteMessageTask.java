/*
 * Sends a message-deletion request to the message API off the UI thread. It uses the reply
 * activity's two blog ids and the message id passed as the first execute argument, and never reads
 * the response.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除
 */
final class DeleteMessageTask extends AsyncTask<Object, Object, Object> {
	final com.quarorix.android.activity.MessageReplyActivity activity;
	/**
	 * 删除消息记录异步访问
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> postParams = new HashMap<String, String>();
		// The activity's blogId goes out as targetblogid and otherBlogId as blogid, the same
		// pairing SendMessageTask2 uses for message.api.
		postParams.put("targetblogid", activity.blogId);
		postParams.put("msgtype", "del");
		postParams.put("blogid", activity.otherBlogId);
		postParams.put("msgid", (String) params[0]);
		ActivityUtils.requestApi(activity, "message.api", postParams);
		return null;
	}

	DeleteMessageTask(MessageReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Object result) {
		int removeCount = activity.count;
	}
}
