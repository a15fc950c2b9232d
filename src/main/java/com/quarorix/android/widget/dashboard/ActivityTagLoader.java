/*
 * Fetches one page of activity tags off the main thread and applies it to ActivityTagFragment.
 * doInBackground requests the page, using owner.pageSize as the limit and this task's start as the
 * offset, then parses it and filters out repeats. For the first page it also caches the result in
 * AccountDb, or falls back to that cache when the response is missing or unparsable. onPostExecute
 * then replaces or extends the adapter, advances owner.offset by the number of tags shown and
 * clears the loading flag.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动标签的异步加载
 * 
 */
final class ActivityTagLoader extends
		AsyncTask<Object, Object, List<ActivityTag>> {
	final ActivityTagFragment owner;

	/**
	 * Start index of the page this task fetches. 0 marks the first page, which replaces the list
	 * instead of appending to it.
	 */
	private int offset = 0;

	public ActivityTagLoader(
			ActivityTagFragment activityTagFragment, int offset) {
		this.owner = activityTagFragment;
		this.offset = offset;
	}

	private List<ActivityTag> loadActivityTags() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "activitys");
		params.put("limit", String
				.valueOf(owner.pageSize));
		params.put("offset", String.valueOf(offset));
		params.put("type", "");

		String response = ActivityUtils.requestApi(
				owner.getActivity(),
				"batchdata.api", params);
		return parseActivityTags(response);
	}

	/**
	 * A 200 status gives the parsed list, with nulls removed and, on a later page, any tag whose
	 * name the adapter already holds. A null response or a JSONException on the first page returns
	 * the cached copy if one exists. Any other outcome gives an empty list, and a later page that
	 * ends this way sets owner.scrollPending.
	 */
	private List<ActivityTag> parseActivityTags(String response) {
		List<ActivityTag> list = null;
		if (response != null) {
			try {
				JSONObject jsonResp = new JSONObject(
						response);

				JSONObject meta = jsonResp
						.getJSONObject("meta");
				int status = meta.getInt("status");
				if (status == 200) {
					Gson gson = new Gson();

					JSONObject resp = jsonResp
							.getJSONObject("response");
					String activityTags = resp
							.getJSONArray("activitys")
							.toString();
					list = gson
							.fromJson(
									activityTags,
									new ActivityTagTypeToken(
											this).getType());
					for (Iterator<ActivityTag> iterator = list
							.iterator(); iterator
							.hasNext();) {
						ActivityTag tag = iterator
								.next();
						if (tag == null
								|| (offset != 0 && owner.adapter
										.hasTagName(tag.getTagName()))) {
							iterator.remove();
							continue;
						}
					}

					// Save data after loading for 1st time
					if (offset == 0
							&& !TextUtils
									.isEmpty(activityTags)) {
						// The cached copy is the filtered list serialized again, stored under the
						// main blog id and TAG_ACTIVITIES.
						AccountDb
								.saveResponse(
										VisitorInfo
												.getMainBlogId(),
										VisitorInfo
												.getMainBlogId(),
										gson.toJson(list),
										ActivityTagFragment.TAG_ACTIVITIES);
					}

					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing response lets the first-page cache fallback below run after a parse
				// error.
				response = null;
			}
		}

		if (offset == 0
				&& TextUtils.isEmpty(response)) {
			// Load cached data
			String[] item = AccountDb
					.getResponseByPage(
							VisitorInfo
									.getMainBlogId(),
							VisitorInfo
									.getMainBlogId(),
							ActivityTagFragment.TAG_ACTIVITIES, 0);
			// item[1] is parsed as the cached JSON list. A null row or an empty entry counts as no
			// cache.
			if (item != null
					&& !TextUtils.isEmpty(item[1])) {
				Gson gson = new Gson();
				list = gson
						.fromJson(
								item[1],
								new CachedActivityTagTypeToken(
										this).getType());
				return list;
			}
		}

		// Marking the failure keeps onPostExecute from treating the empty page as the end. It also
		// makes the scroll listener hold off until the flag is reset.
		if (offset > 0) {
			owner.scrollPending = true;
		}
		list = new ArrayList<ActivityTag>();
		return list;
	}

	private void showActivityTags(
			List<ActivityTag> result) {
		if (owner.pageSize < 10) {
			owner.pageSize = 10;
		}

		if (offset > 0) {
			if (result.size() > 0) {
				owner.adapter.appendActivityTags(result);
			}
		} else {
			owner.adapter.setActivityTags(result);
		}

		if (result.size() > 0) {
			owner.offset += result.size();
		} else if (!owner.scrollPending) {
			owner.hasMore = false;
		}

		owner.listView.hideFooter();
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();

		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView
					.setVisibility(View.VISIBLE);
		}

		super.onPostExecute(result);
	}

	@Override
	protected final List<ActivityTag> doInBackground(
			Object... params) {
		return loadActivityTags();
	}

	/**
	 * Runs on the main thread with the list from doInBackground.
	 */
	@Override
	protected final void onPostExecute(
			List<ActivityTag> result) {
		// A later page asked for before a refresh reset the offset is stale and dropped.
		if (offset > 0 && offset != owner.offset) {
			return;
		}
		// Restores the full page size after the half-size first request made in createView.
		if (owner.pageSize < 10) {
			owner.pageSize = 10;
		}

		if (offset > 0) {
			if (result.size() > 0) {
				owner.adapter.appendActivityTags(result);
			}
		} else {
			owner.adapter.setActivityTags(result);
		}

		// owner.offset counts the tags shown, so a first page of 5 moves the next request to
		// offset 5. An empty page sets hasMore false unless scrollPending marks it as a failed
		// fetch.
		if (result.size() > 0) {
			owner.offset += result.size();
		} else if (!owner.scrollPending) {
			owner.hasMore = false;
		}

		owner.listView.hideFooter();
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();

		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView
					.setVisibility(View.VISIBLE);
		}

		super.onPostExecute(result);
	}
}
