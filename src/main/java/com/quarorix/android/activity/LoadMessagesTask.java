/*
 * Fetches one page of group messages in the background and merges it into the activity's shared
 * messages list, then refreshes the list view on the UI thread. With no argument it requests the
 * latest page and appends it. With a timestamp argument, as the scroll listener sends, it requests
 * the page before that time and prepends it. The background step also updates joined, anchorTime
 * and minPublishTime. It then hands the UI step a map holding the merged array, a success flag,
 * the error text and the row to select.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.util.ErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class LoadMessagesTask extends AsyncTask<Object, Object, Object> {
	final GroupChatActivity activity;
	/**
	 * true appends the fetched page at the end; it becomes false as soon as any argument is given.
	 */
	private boolean appendAtEnd = true;
	
	LoadMessagesTask(GroupChatActivity activity) {
		this.activity = activity;
	}

	LoadMessagesTask(GroupChatActivity activity, byte ignored) {
		this(activity);
	}

	private Map<String, Object> loadMessages(Object[] params) {
		long timestamp = -1L;
		GroupMessage[] allMessages = null;
		if (params.length > 0) {
			// params[0] must be a Long. Any argument switches the task to prepend mode, even a
			// timestamp of zero or less, which is then not sent.
			timestamp = ((Long) params[0]).longValue();
			this.appendAtEnd = false;
		}
		HashMap requestParams = new HashMap();
		requestParams.put("groupid", this.activity.groupId);
		requestParams.put("limit", String.valueOf(this.activity.pageSize));
		if (timestamp > 0L)
			requestParams.put("timestamp", timestamp + "");
		requestParams.put("method", "getGroupMessageList");
		String response = ActivityUtils.requestApi(this.activity, "usertimeline.api",
				requestParams);
		HashMap result = new HashMap();
		boolean success;
		String errorMsg = "";
		GroupMessage[] loadedMessages = null;
		try {
			// Any parse failure ends in the outer catch, which drops the loaded messages and
			// reports failure.
			JSONObject json = new JSONObject(response);
			JSONObject meta = json.getJSONObject("meta");
			int status = meta.getInt("status");
			// Statuses other than 200 and 304 put the server's error text in errorMsg.
			// onPostExecute toasts that text and stops before touching the list.
			if ((status != 200) && (status != 304)) {
				errorMsg = ErrorMessages.getErrorDesc(meta);
				success = false;
			} else {
				JSONObject responseJson = json.getJSONObject("response");
				String messagesJson = responseJson.getString("messages");
				success = true;
				if (responseJson != null) {
					loadedMessages = new Gson().fromJson(messagesJson,
							GroupMessage[].class);
					// a failure while reading the join time keeps the parsed messages
					try {
						if (responseJson.has("jointime")) {
							// A positive jointime marks the user joined, and zero or a negative
							// value marks them not joined. When the key is absent, joined keeps
							// its value.
							this.activity.anchorTime = responseJson.getLong("jointime");
							if (this.activity.anchorTime > 0L)
								this.activity.joined = true;
							else
								this.activity.joined = false;
						}
					} catch (Exception e) {
						Log.e("GroupChatActivity", "", e);
						success = false;
					}
				}
			}
		} catch (Exception e) {
			Log.e("GroupChatActivity", "", e);
			success = false;
			loadedMessages = null;
		}


		List newMessages = null;
		int position = 0;
		if ((loadedMessages != null) && (loadedMessages.length >= 0)) {
			newMessages = new ArrayList<GroupMessage>(
					Arrays.asList(loadedMessages));
			// The loop walks backward so that removing an item does not shift the indexes still to
			// visit. Messages already in the activity list are dropped by GroupMessage.equals, so
			// a page that overlaps the list adds only the new ones.
			for (int j = -1 + newMessages.size(); j >= 0; j--) {
				if (this.activity.messages.contains(newMessages.get(j)))
					newMessages.remove(j);
			}
		}
		
		if ((newMessages != null) && (newMessages.size() > 0)) {
			// Prepending leaves position at the number of new rows, which keeps the previous top
			// row in place; appending sets it to the new total. Example: 20 loaded and 5 older
			// ones added gives position 5, while appending 5 to 20 gives 25.
			position = newMessages.size();
			allMessages = new GroupMessage[this.activity.messages.size()
					+ newMessages.size()];
			// The page is reversed before merging. allMessages[0] then supplies minPublishTime,
			// the timestamp the scroll listener sends for the next older page.
			Collections.reverse(newMessages);
			if (this.appendAtEnd) {
				this.activity.messages.addAll(newMessages);
				position = allMessages.length;
			} else {
				this.activity.messages.addAll(0, newMessages);
			}
			this.activity.messages.toArray(allMessages);
		}
		if ((allMessages != null) && (allMessages.length > 0)) {
			// If the first message's time already equals minPublishTime, nothing new reached the
			// front; otherwise minPublishTime moves to that time.
			long publishTime = allMessages[0].getPublishTime();
			if (this.activity.minPublishTime == publishTime)
				this.activity.loading = true;
			else
				this.activity.minPublishTime = publishTime;
			this.activity.loading = this.activity.clearPrevPage();
		}

		// messages stays null when nothing new was merged, so the UI step leaves the list as it
		// is.
		result.put("messages", allMessages);
		result.put("noneException", Boolean.valueOf(success));
		result.put("errorMsg", errorMsg);
		result.put("position", Integer.valueOf(position));
		return result;
	}

	protected final Object doInBackground(Object[] params) {
		return loadMessages(params);
	}

	protected final void onPostExecute(Object result) {
		int position = 0;
		Map resultMap = (Map) result;
		super.onPostExecute(resultMap);
		if (resultMap == null)
			return;
		String errorMsg = (String) resultMap.get("errorMsg");
		if (!BaseUtil.isBlank(errorMsg)) {
			ActivityUtils.sendToastBroadcast(this.activity, errorMsg, false);
			return;
		}

		boolean success = ((Boolean) resultMap.get("noneException")).booleanValue();
		position = ((Integer) resultMap.get("position")).intValue();
		GroupMessage[] messages = null;
		if (resultMap.get("messages") == null) {
			messages = null;
		} else {
			messages = (GroupMessage[]) resultMap.get("messages");
		}
		
		// The bars follow joined, which the background step may just have changed from jointime.
		if (this.activity.joined) {
			this.activity.sendLayout.setVisibility(View.VISIBLE);
			this.activity.joinLayout.setVisibility(View.GONE);
		} else {
			this.activity.sendLayout.setVisibility(View.GONE);
			this.activity.joinLayout.setVisibility(View.VISIBLE);
		}
		
		// This point is reached only when no error text came back; after an error toast, finished
		// keeps its value.
		this.activity.finished = false;
		this.activity.loadingView.setVisibility(View.GONE);
		// When nothing was merged, loading is set only if the request itself succeeded.
		if ((messages == null) || (messages.length == 0)) {
			this.activity.clearResumePending();
			if (success)
				this.activity.loading = true;
			return;
		} else {
			this.activity.adapter.setMessages(messages);
			this.activity.msgListView.setAdapter(this.activity.adapter);
			// Selects the row computed in the background step: the old top row after a prepend, or
			// the end after an append.
			this.activity.msgListView.setSelection(position);
			this.activity.msgListView.setVisibility(View.VISIBLE);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
