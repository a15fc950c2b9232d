/*
 * Loads one page of uapp data for UappActivity. In the background it calls batchdata.api with
 * method uappdata, limit 20 and this task's offset, and caches a successful body as
 * "explore-uapp". On the UI thread, the result replaces the adapter data for offset 0 or is
 * appended for later pages. It then advances the activity's offset by the number of followed blogs
 * received and resets the list's loading state. If the first page gets no response at all, the
 * cached copy is used instead.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.UappData;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UappLoadTask extends AsyncTask {
	final UappActivity activity;
	/**
	 * Item offset to request; 0 is the first page, which replaces the list instead of appending to
	 * it.
	 */
	private int offset;
	public UappLoadTask(UappActivity activity,int offset) {
		this.activity = activity;
		this.offset=offset;
	}
	private UappData fetchUappPage() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", "uappdata");
        params.put("limit", String.valueOf(20));
        params.put("offset", String.valueOf(offset));
        String response = ActivityUtils.requestApi(activity, "batchdata.api", params);
        return parseResponse(response);
	}
    private UappData parseResponse(String response) {
        UappData data = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject meta = json.getJSONObject("meta");
                // Only a meta status of 200 produces data; any other status, or a JSON error,
                // leaves data null.
                if (meta.getInt("status") == 200) {
                    Gson gson = new Gson();
                    String resp = json.getJSONObject("response").toString();
                    if (!TextUtils.isEmpty(resp)) {
                        // The response body is stored under the main blog id in both id slots,
                        // which is where the offline branch below reads it back.
                        AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
                        						VisitorInfo.getMainBlogId(),resp, "explore-uapp");
                    }
                    data = gson.fromJson(resp, new UappDataTypeToken(this).getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only a missing response to the first page falls back to the cached first page. A failed
        // status or parse error still returns null.
        if(response==null&&offset==0) {
            // 无网络响应时读取缓存的第一页
            String[] resp = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(),
            		VisitorInfo.getMainBlogId(), "explore-uapp", 0);
            // resp[1] holds the cached JSON body; a missing row or an empty body leaves data null.
            if (resp != null && !TextUtils.isEmpty(resp[1])) {
                Gson gson = new Gson();
                data = gson.fromJson(resp[1], new CachedUappDataTypeToken(this).getType());
                data.reset();
            }
        }
        return data;
    }
	private void applyResult(UappData result) {
		// Later pages are appended only when they contain followed blogs, so an empty or failed
		// page leaves the list unchanged.
		if(offset>0){
			if(result!=null&&result.getFollowingUappBlogs()!=null&&result.getFollowingUappBlogs().size()>0){
				activity.adapter.appendData(result);
			}	
		}else{
			if (result != null) {
				activity.adapter.setData(result);
			} else {
				// A first page with no result still replaces the adapter data with an empty
				// UappData, clearing the old entries.
				activity.adapter.setData(new UappData());
			}	
		}

		// For example, activity.offset 20 with 15 blogs returned becomes 35 for the next request.
		// A null or empty result updates the empty state instead.
		if (result != null&&result.getFollowingUappBlogs()!=null&&result.getFollowingUappBlogs().size()>0) {
			activity.offset += result.getFollowingUappBlogs().size();
		}else{
			UappActivity.updateEmptyState(activity);
		}
		// Resets the flag and finishes both refresh and load-more on the list, whichever of them
		// started this load.
		activity.loading = false;
		activity.adapter.notifyDataSetChanged();
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.onRefreshComplete();
		activity.listView.onLoadMoreComplete();
		
		if (result != null) {
            // Scrolls to the first followed blog only when the activity's pageIndex is above 0.
            if (activity.pageIndex > 0) {
                activity.listView.scrollToItem(result.getFirstFollowblogIndex());
            }
        }
		UappActivity.notifyUappLoaded(activity);
		// The new-followed-uapp count is reset to 0 after every load, whether it succeeded or not.
		VisitorInfo.setNewFollowingUAppCount(0);
		super.onPostExecute(result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchUappPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		applyResult((UappData) result);
	}
}
