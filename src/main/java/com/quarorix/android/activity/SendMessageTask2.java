/*
 * Posts the text given as the first execute argument to the message API in the background. On the
 * UI thread it then appends a local copy of the sent message to the reply activity's list and
 * toasts the server status. postMessage returns a map holding the meta and the new id, or an empty
 * map when no response came back.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送消息异步Task
 */
final class SendMessageTask2 extends AsyncTask {
	final com.quarorix.android.activity.MessageReplyActivity activity;
	/**
	 * 接口访问
	 */
	private Map<String, Object> postMessage(Object... params) {
		Map<String, String> postParams = new HashMap<String, String>();
		Map<String, Object> result = new HashMap<String, Object>();
		postParams.put("targetblogid", activity.blogId);
		postParams.put("msgtype", "add"); // "add" or "del"
		postParams.put("blogid", activity.otherBlogId);
		postParams.put("msgcontent", (String) params[0]);
		String urlString = ActivityUtils.requestApi(activity, "message.api", postParams);
		if (urlString != null) {
			// The id stays empty for a non-200 status or a parse failure, so no message is added.
			// A failure before meta is read leaves meta out of the map.
			String newMsgId = "";
			JSONObject message;
			try {
				message = new JSONObject(urlString);
				final JSONObject meta = message.getJSONObject("meta");
				int status = meta.getInt("status");
				result.put("meta", meta);
				// Only status 200 yields a new id. Count and offset each grow by one in applyResult,
				// so later page offsets skip the message just sent.
				if (status == 200) {
					newMsgId = message.getString("response");
				}
			} catch (Exception e) {
				Log.e("MessageReplyActivity", "", e);
			}
			result.put("newMsgId", newMsgId);
		}
		return result;
	}

	/**
	 * 在UI线程中刷新界面
	 */
	private void applyResult(Map<String, Object> result) {
		JSONObject meta = null;
		String newMsgId = null;
		// Re-enabled for the kept text; a sent message's cleared box disables it again.
		activity.sendButton.setEnabled(true);
		if (result != null && result.size() != 0) {
			newMsgId = (String) result.get("newMsgId");
			Object objMeta = result.get("meta");
			if (objMeta != null) {
				meta = (JSONObject) objMeta;
			}
		}
		Message newMessage = null;
		if (null != newMsgId && !"".equals(newMsgId)) {
			newMessage = new Message();
			newMessage.setSender(true);
			// Long.valueOf needs the response and the activity's blog ids to be numeric strings.
			newMessage.setId(Long.valueOf(newMsgId));
			// The content is read from the edit box when the result arrives, before the box is
			// cleared below.
			newMessage.setContent(activity.contentEdit.getText().toString());
			newMessage.setBlogId(Long.valueOf(activity.blogId));
			newMessage.setOtherBlogId(Long.valueOf(activity.otherBlogId));
			newMessage.setPublishTime(System.currentTimeMillis());
			activity.count++;
			activity.offset++;
		}
		if (activity.messages != null && newMessage != null) {
			activity.messages.add(newMessage);
		}
		Message[] nextPageMsgs = new Message[activity.messages.size()];
		activity.messages.toArray(nextPageMsgs);
		if (activity.messages != null && newMessage != null) {
			// The box is cleared only when a message was added, so a failed send keeps the typed
			// text.
			activity.contentEdit.setText("");
		}
		activity.adapter.setMessages(nextPageMsgs);
		activity.listView.setAdapter(activity.adapter);
		// Scrolls to the last row, which holds the sent message when one was added.
		activity.listView.setSelection(nextPageMsgs.length - 1);

		// The toast text comes from ErrorMessages for the meta, which is null when no meta was
		// parsed.
		String msg = ErrorMessages.getErrorDesc(meta);
		ActivityUtils.sendToastBroadcast(activity, msg, false);
		activity.listView.setVisibility(View.VISIBLE);
	}

	SendMessageTask2(MessageReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return postMessage(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		applyResult((Map<String, Object>) result);
	}
}
