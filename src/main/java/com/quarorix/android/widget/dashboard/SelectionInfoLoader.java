/*
 * Loads one page of selections in the background. doInBackground requests method selections from
 * batchdata.api, using the fragment's current limit and this task's fixed offset. parseSelections
 * turns the reply into a list, caches the first page, and falls back to that cache when the first
 * page cannot be fetched or parsed. onPostExecute merges the list into SelectionFragment2's
 * adapter and updates offset, hasMore, loading and limit. A failed later page sets scrollLock
 * instead of ending paging.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.SelectionInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SelectionInfoLoader extends AsyncTask {
    final SelectionFragment2 fragment;
    /**
     * Offset captured at construction; the fragment's own offset may move on before this task
     * finishes.
     */
    private int offset;


    public SelectionInfoLoader(SelectionFragment2 fragement, int pageOffset) {
        super();
        fragment = fragement;
        offset = pageOffset;
    }

	private List<SelectionInfo> requestSelections() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "selections");
		map.put("limit", String.valueOf(fragment.limit));
		map.put("offset", String.valueOf(offset));
        String response = ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", map);
        return parseSelections(response);
	}

	/**
	 * A successful reply gives the parsed list, and a failed first page gives the cached list if
	 * one is stored. Every other case gives an empty list.
	 */
	private List<SelectionInfo> parseSelections(String response) {
		List list = null;
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
					Gson gson = new Gson();
					String selectionsJson = jsonObject.getJSONObject("response")
							.getJSONArray("selections").toString();
					list = (List) gson.fromJson(selectionsJson, (new SelectionInfoListToken(
							this)).getType());
					// Only the first page is cached, re-serialized from the parsed list. An empty
					// array "[]" is not empty text, so an empty first page is cached too. The key
					// literal equals SelectionFragment2.CACHE_KEY.
					if (offset == 0 && !TextUtils.isEmpty(selectionsJson))
						AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
								VisitorInfo.getMainBlogId(),
								gson.toJson(list), "selections-tag");
					return list;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				// Clearing response sends a malformed response to the cache fallback. A non-200 status
				// leaves response non-empty, so the cache is not used.
				response = null;
			}
		}

		if (offset == 0 && TextUtils.isEmpty(response)) {
			String cached[] = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(),
					VisitorInfo.getMainBlogId(), "selections-tag", 0);
			// cached[1] holds the stored JSON; a missing or empty entry falls through to the empty
			// list.
			if (cached != null && !TextUtils.isEmpty(cached[1])) {
				Gson gson = new Gson();
				String cachedJson = cached[1];
				return (List) gson.fromJson(cachedJson, (new CachedSelectionInfoListToken(
						this)).getType());
			}
		}

		// A failed later page locks auto-loading. onPostExecute then keeps hasMore true for the
		// empty result, and ListScrollListener schedules the unlock.
		if (offset > 0)
			fragment.scrollLock = true;

		if (list == null)
			list = new ArrayList();

		return list;
	}

	private void applyResult(List<SelectionInfo> result) {
		if (fragment.limit < 10) {
			fragment.limit = 10;
		}
		if (offset > 0) {
			if (result.size() > 0) {
				fragment.adapter.addItems(result);
			}
		} else {
			fragment.adapter.setItems(result);
		}
		if (result.size() > 0) {
			fragment.offset += result.size();
		} else if (!fragment.scrollLock) {
			fragment.hasMore = false;
		}
		fragment.listView.hideLoadingMore();
		fragment.loading = false;
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		if (offset == 0) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "selections");
        map.put("limit", String.valueOf(fragment.limit));
        map.put("offset", String.valueOf(offset));
        String response = ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", map);
        return parseSelections(response);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<SelectionInfo> selections = (List<SelectionInfo>) result;
		// Raises the halved first-page limit back to 10, so the next request asks for a full page.
		if (fragment.limit < 10) {
			fragment.limit = 10;
		}
		// A later page is appended only when it is non-empty. The first page always replaces the
		// items, even when the list is empty.
		if (offset > 0) {
			if (selections.size() > 0) {
				fragment.adapter.addItems(selections);
			}
		} else {
			fragment.adapter.setItems(selections);
		}
		// Example: 5 items at offset 0 move fragment.offset to 5, which is where the next request
		// starts. An empty result ends paging unless scrollLock marks it as a failure.
		if (selections.size() > 0) {
			fragment.offset += selections.size();
		} else if (!fragment.scrollLock) {
			fragment.hasMore = false;
		}
		fragment.listView.hideLoadingMore();
		fragment.loading = false;
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		// Only the first page swaps the initial loading view for the list.
		if (offset == 0) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(selections);
	}

}
