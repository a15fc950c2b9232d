/*
 * Finds one newly arrived message by id and appends it to the reply activity's list.
 * doInBackground pauses briefly, fetches the newest three messages of the conversation and returns
 * the one matching the Long first argument, or null. onPostExecute then adds that message on the
 * UI thread.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取得新消息的Task
 */
final class FetchNewMessageTask extends AsyncTask {
	final com.quarorix.android.activity.MessageReplyActivity activity;
	/**
	 * 获取新消息记录
	 */
	private Message fetchMessage(Object... params) {
		// A null or empty argument list gives no id to look for, so nothing is appended.
		if (params == null) {
			return null;
		}
		if (params.length <= 0) {
			return null;

		}
		long current_id;
		try {
			// params[0] must be a Long. Any other value is logged and treated as 0, which ends the
			// lookup.
			current_id = (Long) params[0];
		} catch (Exception e) {
			Log.e("MessageReplyActivity", "NewMsgReceiverTask newMsgId = 0 , params length = " + params.length
					+ e.getMessage());
			current_id = 0;
		}

		if (current_id == 0) {
			return null;
		}
		try {
			// An interrupt only ends the 200 ms pause early; the request is still sent.
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("blogid", activity.blogId);
		postParams.put("otherblogid", activity.otherBlogId);
		// 应该说只取前三个
		int limitCount = 3;
		postParams.put("limit", String.valueOf(limitCount));
		postParams.put("offset", String.valueOf(0)); // 0偏移取得最新的消息
		postParams.put("updateviewtime", "false");
		postParams.put("checkreply", "true");
		postParams.put("method", "getMessageList");
		postParams.put("needcount", "true");
		String urlString = ActivityUtils.requestApi(activity, "usertimeline.api", postParams);
		if (urlString == null) {
			return null;
		}
		Message[] messages = null;
		Message newMessage = null;
		try {
			JSONObject msgBlog = new JSONObject(urlString);

			final JSONObject meta = msgBlog.getJSONObject("meta");
			int status = meta.getInt("status");
			switch (status) {
			case 200:
			case 304:
				String response = msgBlog.getString("response");

				final Gson gson = new Gson();
				// Each element of the response array is re-serialized and tried as a Message
				// array. The first element that parses becomes the candidate list, and the loop
				// stops there.
				final Object[] elements = gson.fromJson(response, Object[].class);
				if (elements == null || elements.length <= 0) {
					break;
				}
				for (int i = 0; i < elements.length; i++) {
					if (elements[i] instanceof Object) {
						final String json = gson.toJson(elements[i]);
						final Gson subGson = new Gson();
						try {
							Message[] result = subGson.fromJson(json, Message[].class);
							messages = result;
							break;
						} catch (Exception e) {
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MessageReplyActivity", "", e);

		}
		if (messages != null) {
			boolean findNew = false;
			for (Message m : messages) {
				// Only a message whose id equals the requested id is returned. If none of the
				// fetched messages match, the result is null and onPostExecute adds nothing.
				if (current_id == m.getId()) {
					newMessage = m;
					findNew = true;
					break;
				}
			}
			if (!findNew) {
				newMessage = null;
			}
		}
		return newMessage;
	}

	/**
	 * 在ui中刷新消息
	 */
	private void appendMessage(Message reply) {
		if (reply == null) {
			return;
		}
		// The array is sized for the list after the add, so toArray fills this array in place.
		Message[] nextPageMsgs = new Message[activity.messages.size() + 1];
		activity.messages.add(reply);
		activity.messages.toArray(nextPageMsgs);
		activity.adapter.setMessages(nextPageMsgs);
		activity.listView.setAdapter(activity.adapter);
		activity.listView.setSelection(activity.messages.size());
		activity.adapter.notifyDataSetChanged();
		// count and offset grow by one, the same bookkeeping SendMessageTask2 does after a send.
		activity.count++;
		activity.offset++;
	}

	FetchNewMessageTask(MessageReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchMessage(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		appendMessage((Message) result);
	}
}
