/*
 * Fetches conversations from usertimeline.api with method getMessageUserList and parses the
 * response array with Gson on the background thread. Then, on the UI thread, it merges them into
 * the adapter and updates offset, page and hasMoreData on AllMessageActivity. A failed request, a
 * parse error or a status other than 200 yields null. That leaves the list and the paging fields
 * untouched but still stops the refresh and loading indicators.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one page of the message centre's conversations. No argument reloads from offset 0; any
 * argument (the page) appends the next page after the rows already shown.
 */
final class MessageLoadTask extends AsyncTask<Object, Object, List<MessageUser>> {
	final AllMessageActivity activity;
	boolean isLoadMore;

	MessageLoadTask(AllMessageActivity activity) {
		this.activity = activity;
	}

	MessageLoadTask(AllMessageActivity activity, byte dummy) {
		this(activity);
	}

	@Override
	protected final List<MessageUser> doInBackground(Object... params) {
		// This is set on the background thread and cleared in onPostExecute, and it marks a load
		// in progress.
		activity.isRefreshing = true;
		isLoadMore = params.length > 0;
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("method", "getMessageUserList");
		requestParams.put("limit", "" + activity.pageSize);
		// A reload always asks from offset 0, whatever the activity's offset holds.
		requestParams.put("offset", "" + (isLoadMore ? activity.offset : 0));
		String jasonData = ActivityUtils.requestApi(activity, "usertimeline.api", requestParams);
		if (jasonData == null) {
			return null;
		}
		try {
			JSONObject jsonBody = new JSONObject(jasonData);
			if (jsonBody.getJSONObject("meta").getInt("status") == 200) {
				MessageUser[] users = new Gson().fromJson(jsonBody.getJSONArray("response").toString(), MessageUser[].class);
				return new ArrayList<MessageUser>(Arrays.asList(users));
			}
		} catch (Exception e) {
			Log.e("MessageActivity", "获取消息列表出错", e);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(List<MessageUser> users) {
		activity.isRefreshing = false;
		activity.loadingMore = false;
		if (users != null) {
			if (isLoadMore) {
				activity.adapter.appendMessageUsers(users);
				// The offset counts the rows received so far. For example, an offset of 20 plus a
				// page of 15 rows gives 35 for the next request.
				activity.offset += users.size();
			} else {
				activity.markAsRead(AllMessageActivity.MESSAGE_TYPE);
				activity.adapter.setMessageUsers(users);
				// A reload first marks the messages as read, then replaces the rows and resets the
				// offset to the new row count.
				activity.offset = users.size();
			}
			activity.page++;
			// hasMoreData set means the list has reached its end: the scroll listener stops
			// loading.
			activity.hasMoreData = users.size() < activity.pageSize;
			activity.hasLoaded = true;
		}
		// This runs on failure too, so pull-to-refresh and the loading footer stop in every case.
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.listView.setLoading(false);
		activity.loadingView.setVisibility(View.GONE);
	}
}
