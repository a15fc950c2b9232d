/*
 * Loads one page of subscribed tags off the UI thread and applies it to the host
 * SubscribeTagFragment. doInBackground requests up to 10 tags at the task's offset, parses the
 * reply and stores successful results through AccountDb. When the request fails it falls back to
 * the cached list for the first page. onPostExecute then updates the host: offset 0 replaces the
 * adapter's tags, and later offsets append. It also advances the host's offset, clears loading and
 * ends the refresh and footer indicators.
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

final class TagLoadTask2 extends AsyncTask {
	final SubscribeTagFragment host;
	/**
	 * Fixed at construction. It picks first-page versus append behaviour even though host.offset
	 * is advanced when results arrive.
	 */
	private int offset;

	public TagLoadTask2(SubscribeTagFragment host, int offset) {
		this.host = host;
		this.offset = offset;
	}

	private List<TagData> fetchTags() {
		Map<String, String> params = new HashMap();
		params.put("method", "favoriteTags");
		// Page size 10, which also sets how far host.offset grows per full page.
		params.put("limit", String.valueOf(10));
		params.put("offset", String.valueOf(this.offset));
		String json = ActivityUtils.requestApi(host.getActivity(),
				"batchdata.api", params);
		return this.parseTags(json);
	}

	/**
	 * Status 200 returns the "tags" list, or an empty list if "tags" is absent. A null or
	 * malformed reply returns the cached list for the first page, or null for a later page.
	 * Any other status returns null.
	 */
	private List<TagData> parseTags(String json) {
		if (json != null) {
			JSONObject res;
			try {
				// A reply without "meta" or "status" throws JSONException and is handled like a
				// malformed reply.
				res = new JSONObject(json).getJSONObject("meta");
				if (res.getInt("status") == 200) {
					Gson gson = new Gson();
					// A successful reply with no "tags" returns an empty list without touching the
					// cache, which later ends paging.
					if (new JSONObject(json).getJSONObject("response").has(
							"tags")) {
						json = new JSONObject(json).getJSONObject("response")
								.getJSONArray("tags").toString();
					} else {
						return new ArrayList<TagData>();
					}
					// json now holds just the tags array, so the list is parsed from that.
					List<TagData> tags = gson.fromJson(json,
							new TagListTypeToken2(this).getType());
					// The parsed list is re-serialized and saved under the main blog id and the
					// "subscribe-tag" key, the same key read back below for page 0.
					if (!TextUtils.isEmpty(json)) {
						AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
								VisitorInfo.getMainBlogId(), gson.toJson(tags),
								"subscribe-tag");
					}
					return tags;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing json sends a malformed reply into the cache fallback.
				json = null;
			}
		}
		// A reply whose status isn't 200 leaves json non-empty, so it skips the cache and returns
		// null. The cache is read only when the first page fails.
		if (TextUtils.isEmpty(json) && this.offset == 0) {
			String[] cache = AccountDb.getResponseByPage(
					VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(),
					"subscribe-tag", 0);
			// The second element of the cached row is read as the saved JSON list.
			if (cache != null && !TextUtils.isEmpty(cache[1])) {
				Gson gson = new Gson();
				return gson.fromJson(cache[1], new TagCacheTypeToken(this)
						.getType());
			}
		}
		return null;
	}

	private void showTags(List<TagData> tags) {
		// Only a non-null empty list reports 0 to the empty view. A failed load (null) reports -1
		// like a non-empty one.
		if (tags != null && tags.size() == 0) {
			this.host.updateEmptyView(0);
		} else {
			this.host.updateEmptyView(-1);
		}
		if (tags == null) {
			tags = new ArrayList<TagData>();
		}
		// A later page appends only when tags arrived. The first page always replaces, so an empty
		// result clears the old tags.
		if (this.offset > 0) {
			if (tags.size() > 0) {
				this.host.adapter.addTags(tags);
			}
		} else {
			this.host.adapter.setTags(tags);
		}
		// For example, host.offset 10 plus 10 new tags gives 20 for the next request. An empty or
		// failed result stops further paging.
		if (tags.size() > 0) {
			this.host.offset += tags.size();
		} else {
			this.host.hasMore = false;
		}
		this.host.loading = false;
		this.host.adapter.notifyDataSetChanged();
		this.host.listView.onRefreshComplete();
		this.host.listView.hideFooter();
		// The loading view gives way to the list only after a first-page load.
		if (this.offset == 0) {
			this.host.loadingView.setVisibility(View.GONE);
			this.host.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Network, JSON parsing and database work all run here, off the UI thread.
		return this.fetchTags();
	}


	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so showTags can touch the host's views and adapter.
		this.showTags((List<TagData>) result);
		super.onPostExecute(result);
	}
}
