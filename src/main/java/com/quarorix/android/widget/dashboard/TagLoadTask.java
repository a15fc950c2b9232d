/*
 * Loads one page of recommended tags for RecommendTagFragment. doInBackground requests the batch
 * data API with the fragment's page size and this task's offset, then parses the result. A 200
 * response is also saved to local storage under the recommend-tag key. onPostExecute replaces or
 * appends the adapter's contents, advances the fragment's offset and completes the list's refresh
 * and load-more states.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.TagData;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TagLoadTask extends AsyncTask {
	final RecommendTagFragment owner;
	/**
	 * Offset fixed at construction, so later changes to the fragment's offset do not affect this
	 * task's request or its branch choices.
	 */
	private int offset;

	public TagLoadTask(RecommendTagFragment recommendTagFragment, int pageOffset) {
		super();
		owner = recommendTagFragment;
		offset = pageOffset;
	}

	private List<TagData> loadTags() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "userRecommendTags");
		map.put("limit", String.valueOf(owner.pageSize));
		map.put("offset", String.valueOf(offset));
		String response = ActivityUtils.requestApi(owner.getActivity(),
				"batchdata.api", map);
		return parseTags(response);
	}

	// Parses the response; for the first page, falls back to the cached copy when the response is missing or malformed.
	private List<TagData> parseTags(String response) {
		List list;
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Any status other than 200 ends with an empty list: the response is still
				// non-empty, so the cache fallback below does not run.
				if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
					Gson gson = new Gson();
					String tagsJson = jsonObject.getJSONObject("response").getJSONArray("tags")
							.toString();
					list = (List) gson.fromJson(tagsJson, (new TagListTypeToken(this)).getType());
					// The save uses the main blog id in both id positions with the recommend-tag
					// key, and the cache read below uses the same values with page 0.
					if (!TextUtils.isEmpty(tagsJson)) {
						AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
								VisitorInfo.getMainBlogId(), gson.toJson(list), "recommend-tag");
					}
					return list;
				}
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
				// Nulling the response after a parse failure lets the offset-0 cache fallback run.
				response = null;
			}
		}
		if (offset == 0 && TextUtils.isEmpty(response)) {
			String[] cached = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(),
					VisitorInfo.getMainBlogId(), "recommend-tag", 0);
			// The saved JSON is read from index 1; a null array or an empty entry falls through to
			// an empty list.
			if (cached != null && !TextUtils.isEmpty(cached[1])) {
				return (List) new Gson().fromJson(cached[1],
						(new CachedTagListTypeToken(this)).getType());
			}
		}
		list = new ArrayList();
		return list;
	}

	private void showTags(List<TagData> list) {
		if (owner.pageSize < 10)
			owner.pageSize = 10;
		if (list == null)
			list = new ArrayList<TagData>();
		if (offset > 0) {
			if (list.size() > 0)
				owner.adapter.appendTags(list);
		} else {
			owner.adapter.setTags(list);
		}
		if (list.size() > 0)
			owner.offset = owner.offset + list.size();
		else
			owner.hasMore = false;
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();
		owner.listView.onLoadMoreComplete();
		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(list);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "userRecommendTags");
		map.put("limit", String.valueOf(owner.pageSize));
		map.put("offset", String.valueOf(offset));
		String response = ActivityUtils.requestApi(owner.getActivity(), "batchdata.api", map);
		return parseTags(response);
	}

	@Override
	protected final void onPostExecute(Object result) {
		result = (List) result;
		// Raising pageSize to 10 undoes the fragment's halved first request, so later pages ask
		// for 10.
		if (owner.pageSize < 10)
			owner.pageSize = 10;
		if (result == null)
			result = new ArrayList();
		// Above offset 0, an empty page leaves the adapter alone. At offset 0 the adapter is
		// always replaced, even with an empty list, so a refresh drops the previous tags.
		if (offset > 0) {
			if (((List) (result)).size() > 0)
				owner.adapter.appendTags(((List) (result)));
		} else {
			owner.adapter.setTags(((List) (result)));
		}
		// The fragment's offset grows by the number of tags actually received: after a first page
		// of 5, the next task starts at 5. An empty page sets hasMore to false instead.
		if (((List) (result)).size() > 0)
			owner.offset = owner.offset + ((List) (result)).size();
		else
			owner.hasMore = false;
		// loading is cleared before the adapter is notified and the list's refresh and load-more
		// indicators are completed.
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();
		owner.listView.onLoadMoreComplete();
		// Only the first page swaps the loading view for the list.
		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
	}
}
