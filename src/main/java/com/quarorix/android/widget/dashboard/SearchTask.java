/*
 * Fetches tag and blog suggestions for one keyword in the background and shows them in the
 * ExploreFragment popup. doSearch calls the batchdata API only if the keyword still equals the
 * input text. parseResult turns a status-200 reply into a SearchResult through Gson. showResult
 * caches the result in searchResults and displays it only if the popup is showing and the input
 * still matches.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quarorix.android.entity.SearchResult;
import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchTask extends AsyncTask {
	final ExploreFragment owner;
	private String keyword;


	SearchTask(ExploreFragment owner, String source) {
		this.owner = owner;
		this.keyword = source;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return doSearch();
	}

	@Override
	protected final void onPostExecute(Object result) {
		showResult((SearchResult) result);
	}

	private void showResult(SearchResult result){
		if(result != null){
			// The result is cached even when it is no longer displayed, so SearchTextWatcher can
			// show it later without a request.
			owner.searchResults.put(keyword, result);
			if(owner.searchPopup.isShowing()) {
				String currText = owner.searchInput.getEditableText().toString();
				if (keyword.equalsIgnoreCase(currText)) {
					owner.searchPopup.showSearchResults(keyword, result.tags, result.blogs);
				}
			}
		}
		super.onPostExecute(result);
	}

	private SearchResult doSearch() {
		SearchResult r = null;
		String keywordInput = owner.searchInput.getEditableText().toString();
		// The request is skipped if the input has changed since the task was created (case
		// ignored); null is then returned and nothing is cached.
		if(keyword.equalsIgnoreCase(keywordInput)){
			DATracker.getInstance().trackEvent("搜索量");
			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "blogtagsuggests");
			params.put("name", keyword);
			String data = ActivityUtils.requestApi(owner.getActivity(), "batchdata.api", params);
			r = parseResult(data);
		}
		return r;
	}

	private SearchResult parseResult(String data) {
		if(data != null){
			try {
				JSONObject jsonObj = new JSONObject(data);
				JSONObject meta = jsonObj.getJSONObject("meta");
				if(meta.getInt("status") == 200){
					Gson gson = new Gson();
					SearchResult sug = gson.fromJson(jsonObj.getJSONObject("response").toString(), 
							new SearchResultTypeToken(this).getType());
					return sug;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null data, a non-200 status or a JSON error all yield an empty SearchResult, which
		// showResult still caches.
		return new SearchResult();
	}

}
