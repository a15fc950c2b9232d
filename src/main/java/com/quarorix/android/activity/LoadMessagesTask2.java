/*
 * Loads a page of the conversation in the background and prepends it to the reply activity's list.
 * fetchMessages reads a Boolean element of the response as the loading flag, a Message array
 * element as the page, and any other element as the total count. showMessages inserts the page
 * ahead of existing messages and decides whether more pages remain.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.ActivityUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载消息异步Task
 */
final class LoadMessagesTask2 extends AsyncTask<Object, Object, Message[]> {
	final com.quarorix.android.activity.MessageReplyActivity activity;
	/**
	 * Set once a 200 or 304 response was read; showMessages uses it to tell an empty page from a
	 * failed request.
	 */
	boolean hasMore = false;
	int offset = 0;

	/**
	 * 接口访问
	 */
	private Message[] fetchMessages(Object... params) {
		Message[] result = null;
		// Passing any argument requests the page at the activity's current offset; passing none
		// requests from offset 0.
		if (params.length > 0) {
			offset += activity.offset;
		} else {
			offset = 0;
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("blogid", activity.blogId);
		postParams.put("otherblogid", activity.otherBlogId);
		postParams.put("limit", String.valueOf(activity.pageSize));
		postParams.put("offset", String.valueOf(offset));
		postParams.put("updateviewtime", "true");
		postParams.put("checkreply", "true");
		postParams.put("method", "getMessageList");
		postParams.put("needcount", "true");
		String urlString = ActivityUtils.requestApi(activity, "usertimeline.api", postParams);
		if (urlString == null) {
			return null;
		}
		try {
			JSONObject msgBlog = new JSONObject(urlString);
			final JSONObject meta = msgBlog.getJSONObject("meta");
			int status = meta.getInt("status");
			switch (status) {
			case 200:
			case 304:
				String response = msgBlog.getString("response");
				final Gson gson = new Gson();
				final Object[] objarr = gson.fromJson(response, Object[].class);
				if (objarr != null && objarr.length > 0) {
					for (int i = 0; i < objarr.length; i++) {
						if (objarr[i] instanceof Boolean) {
							activity.loading = (Boolean) objarr[i];
						} else if (objarr[i] instanceof Object) {
							boolean isBlog = false;
							String json = gson.toJson(objarr[i]);
							final Gson subGson = new Gson();
							try {
								// An element that fails to parse as a Message array, such as an
								// object with count, falls to the count read below. If several
								// elements parse, the last one wins.
								result = subGson.fromJson(json, Message[].class);
								isBlog = true;
							} catch (Exception e) {
							}
							if (!isBlog) {
								try {
									json = gson.toJson(objarr[i]);
									JSONObject jo = new JSONObject(json);
									activity.count = jo.getInt("count");
								} catch (Exception e) {
								}
							}
						}
					}

				}
				hasMore = true;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MessageReplyActivity", "", e);
		}
		return result;
	}

	/**
	 * 刷新界面
	 */
	private void showMessages(Message[] msge) {
		if (msge != null && msge.length != 0) {
			int nextPageMsgSize = msge.length;
			Message[] nextPageMsgs = new Message[activity.messages.size() + msge.length];
			List<Message> asList = Arrays.asList(msge);
			// Reversed before insertion: a page with ids 9, 8, 7 goes in as 7, 8, 9 at the head of
			// the list.
			Collections.reverse(asList);
			activity.messages.addAll(0, asList);
			activity.messages.toArray(nextPageMsgs);
			activity.adapter.setMessages(nextPageMsgs);
			activity.listView.setAdapter(activity.adapter);
			// Selecting the page length keeps the item that was first before the insert at the
			// top.
			activity.listView.setSelection(nextPageMsgSize);
			// 此时应该显示列表，隐藏loading图片
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// Checked before offset grows below. For example, offset 20 plus page size 20 gives
			// 40, which is at least a count of 35, so no further page is expected.
			if (activity.offset + activity.pageSize >= activity.count) {
				// 不能再加载更多了
				activity.markResumePending();
			} else {
				activity.clearAnimations();
			}
			activity.offset += msge.length;
			activity.userDeleted = false;
			activity.adapter.notifyDataSetChanged();
			super.onPostExecute(msge);
		} else {
			// 此时应该显示列表，隐藏loading图片
			activity.loadingView.setVisibility(View.GONE);
			activity.markResumePending();
			// The hint shows only when earlier pages were loaded and this request itself
			// succeeded.
			if (activity.offset != 0 && hasMore) {
				activity.showNoMessageHint();
			}
		}
	}

	LoadMessagesTask2(MessageReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Message[] doInBackground(Object... params) {
		return fetchMessages(params);
	}

	@Override
	protected final void onPostExecute(Message[] result) {
		showMessages(result);
	}
}
