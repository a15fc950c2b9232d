/*
 * Fetches one page of up to 20 comments for the activity's post in the background and shows them
 * in its list. doInBackground calls comments.api with the activity's postId, using replyCount as
 * the offset, and then raises replyCount by the number of comments that came back. onPostExecute
 * either appends to the adapter or replaces its contents. Passing any argument to execute marks
 * the load as a further page. Once replyCount reaches commentCount, the list footer is removed,
 * and hasReplied is cleared after each load.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentLoadTask extends AsyncTask {
	final CommentListActivity activity;
	/**
	 * Set on the background thread when execute received any argument. It is read later on the UI
	 * thread to choose between appending and replacing.
	 */
	boolean loadMore;

	CommentLoadTask(CommentListActivity activity) {
		this.loadMore = false;
		this.activity = activity;
	}

	final private  JSONArray loadComments(Object... paras) {
		if (paras.length > 0) {
			this.loadMore = true;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("limit", String.valueOf(20));
		parameters.put("postid", activity.postId + "");
		// The offset is the number of comments already loaded, so the call that follows a first
		// page of 20 asks for offset 20.
		parameters.put("offset", activity.replyCount + "");
		JSONArray commentArray = new JSONArray();
		String jsonData = ActivityUtils.requestApi(activity, "comments.api",
				parameters);
		if (jsonData != null) {
			Log.v("CommentListActivity", "jasonData:" + jsonData);
			try {
				JSONObject res = new JSONObject(jsonData);
				int status = res.getJSONObject("meta").getInt("status");
				if (status == 200) {
					commentArray = res.getJSONArray("response");
				}
			} catch (Exception e) {
				Log.e("CommentListActivity", "获取评论数据出错", e);
			}
			// Counted only when a reply arrived. A non-200 status or a parse error adds zero,
			// because commentArray is still the empty array.
			activity.replyCount += commentArray.length();
		}
		return commentArray;
	}

	final private void showComments(JSONArray comments) {
		if (loadMore) {
			activity.adapter.appendComments(comments);
		} else {
			activity.adapter.setComments(comments);
			activity.adapter.notifyDataSetChanged();
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		if (activity.replyCount >= activity.commentCount) {
			activity.listView.removeFooterView(activity.footerView);
		}
		super.onPostExecute(comments);
		activity.hasReplied = false;
	}

	@Override
	protected final Object doInBackground(Object[] paras) {
		return loadComments(paras);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONArray comments = (JSONArray) result;
		if (loadMore) {
			activity.adapter.appendComments(comments);
		} else {
			// A first load replaces the whole list and swaps the loading view for the list.
			activity.adapter.setComments(comments);
			activity.adapter.notifyDataSetChanged();
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		// With commentCount 45, pages of 20, 20 and 5 bring replyCount to 45, and the footer is
		// then removed.
		if (activity.replyCount >= activity.commentCount) {
			activity.listView.removeFooterView(activity.footerView);
		}
		super.onPostExecute(comments);
		activity.hasReplied = false;
	}

	/**
	 * The byte argument is ignored, and the constructor delegates to the one-argument form.
	 */
	CommentLoadTask(CommentListActivity activity, byte marker) {
		this(activity);
	}
}
