package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;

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

/**
 * Loads one page at the offset fixed at construction. The fragment's own offset moves only when
 * results arrive.
 */
final class SelectionInfoLoader extends AsyncTask {
    final SelectionFragment2 fragment;
    private int offset;


    public SelectionInfoLoader(SelectionFragment2 fragement, int i) {
        super();
        fragment = fragement;
        offset = i;
    }

	private List<SelectionInfo> requestSelections() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "selections");
		map.put("limit", String.valueOf(fragment.limit));
		map.put("offset", String.valueOf(offset));
        String s = ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", map);
        return parseSelections(s);
	}

	/**
	 * On status 200, returns the parsed list. Otherwise, for the first page only, falls back to
	 * the cached copy; failing that, returns an empty list.
	 */
	private List<SelectionInfo> parseSelections(String s) {
		List list1 = null;
		if (s != null) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.getJSONObject("meta").getInt("status") == 200) {
					Gson gson = new Gson();
					String s1 = jsonobject.getJSONObject("response")
							.getJSONArray("selections").toString();
					list1 = (List) gson.fromJson(s1, (new SelectionInfoListToken(
							this)).getType());
					// Only the first page is cached under "selections-tag", so a start without
					// network shows the last first page.
					if (offset == 0 && !TextUtils.isEmpty(s1))
						AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
								VisitorInfo.getMainBlogId(),
								gson.toJson(list1), "selections-tag");
					return list1;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				// Clearing s sends a malformed response to the cache fallback. A non-200 status
				// leaves s non-empty, so the cache is not used.
				s = null;
			}
		}

		if (offset == 0 && TextUtils.isEmpty(s)) {
			String as[] = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(),
					VisitorInfo.getMainBlogId(), "selections-tag", 0);
			if (as != null && !TextUtils.isEmpty(as[1])) {
				Gson gson1 = new Gson();
				String s2 = as[1];
				return (List) gson1.fromJson(s2, (new CachedSelectionInfoListToken(
						this)).getType());
			}
		}

		// A failed or empty later page locks scrolling briefly instead of ending paging.
		if (offset > 0)
			fragment.scrollLock = true;

		if (list1 == null)
			list1 = new ArrayList();

		return list1;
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
			fragment.loadingView.setVisibility(8);
			fragment.listView.setVisibility(0);
		}
		super.onPostExecute(result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "selections");
        map.put("limit", String.valueOf(fragment.limit));
        map.put("offset", String.valueOf(offset));
        String s = ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", map);
        return parseSelections(s);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the UI thread with the list from parseSelections.
		List<SelectionInfo> result1 = (List<SelectionInfo>) result;
		if (fragment.limit < 10) {
			fragment.limit = 10;
		}
		if (offset > 0) {
			if (result1.size() > 0) {
				fragment.adapter.addItems(result1);
			}
		} else {
			fragment.adapter.setItems(result1);
		}
		// Offset grows by the number of items received; for example, 5 then 10 gives 15. An empty
		// page ends paging only when no lock is set, so a failed page can be retried.
		if (result1.size() > 0) {
			fragment.offset += result1.size();
		} else if (!fragment.scrollLock) {
			fragment.hasMore = false;
		}
		fragment.listView.hideLoadingMore();
		fragment.loading = false;
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
		// Only the first page replaces the loading view with the list.
		if (offset == 0) {
			fragment.loadingView.setVisibility(8);
			fragment.listView.setVisibility(0);
		}
		super.onPostExecute(result1);
	}

}
