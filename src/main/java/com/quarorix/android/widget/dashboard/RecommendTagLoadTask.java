/*
 * Loads one page of recommended-tag posts in the background and applies it to
 * RecommendTagPostsFragment. loadData requests usertimeline.api with the fragment's offset and a
 * limit of 10, parses the reply into a JSONArray and advances offset. onPostExecute then replaces
 * or appends the adapter's items and updates the loading view and list. The fragment's offset,
 * loading and noMore fields are shared with the scroll and refresh listeners, which start new
 * tasks.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendTagLoadTask extends AsyncTask {
    /**
     * Tag extension object from the response, copied into every item's post; each task instance
     * starts with none.
     */
    JSONObject activityTagExts;
    final RecommendTagPostsFragment fragment;
    /**
     * Set in loadData when execute received any argument; chooses appending over replacing.
     */
    boolean isLoadMore = false;
    /**
     * True once a status-200 reply was parsed; together with a null array and a nonzero offset it
     * means the feed has no more pages.
     */
    boolean hasResponse = false;

    private RecommendTagLoadTask(RecommendTagPostsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is not used; this constructor only delegates.
     */
    RecommendTagLoadTask(RecommendTagPostsFragment fragment, byte b) {
        this(fragment);
    }

    private void applyResult(JSONArray jsonArray) {
        if (jsonArray != null) {
            if (isLoadMore) {
                fragment.adapter.addItems(jsonArray);
            } else {
                fragment.adapter.setItems(jsonArray);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.onRefreshComplete();
                fragment.loadingView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.offset != 0 && hasResponse) {
                fragment.noMore = true;
                fragment.listView.setLoadingMore(false);
            }
        }
        fragment.loading = false;
        super.onPostExecute(jsonArray);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return loadData(args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONArray jsonArray = (JSONArray) result;
        if (jsonArray != null) {
            // A load-more page is appended; a first or refreshed page replaces the items and swaps
            // the loading view for the list.
            if (isLoadMore) {
                fragment.adapter.addItems(jsonArray);
            } else {
                fragment.adapter.setItems(jsonArray);
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.onRefreshComplete();
                fragment.loadingView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.loadingView.setVisibility(View.GONE);
            // Ends the pull-to-refresh animation even when nothing came back.
            if (!isLoadMore) {
                fragment.listView.onRefreshComplete();
            }
            // Example: offset is 20 after two pages, so a status-200 reply with null items sets
            // noMore and the scroll listener stops requesting pages.
            if (fragment.offset != 0 && hasResponse) {
                fragment.noMore = true;
                fragment.listView.setLoadingMore(false);
            }
        }
        fragment.loading = false;
        super.onPostExecute(jsonArray);
    }

    private JSONArray loadData(Object... objArr) {
        JSONArray dataArray = null;
        // RecommendTagScrollListener passes the offset as an argument; the initial load and
        // refresh pass none.
        if (objArr.length > 0) {
            this.isLoadMore = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(fragment.offset));
        params.put("limit", String.valueOf(10));
        params.put("method", "getRecommendTagTrackItems");
        params.put("postdigestnew", String.valueOf(1));
        String jasonData = ActivityUtils.requestApi(fragment.getActivity(), "usertimeline.api", params);
        if (jasonData != null) {
            Log.v("RecommendTagPostsFragment", "jasonData:" + jasonData);
            try {
                JSONObject jsonObj = new JSONObject(jasonData);
                // Any status other than 200 leaves dataArray null and hasResponse false, so noMore
                // is not set.
                int requestStatus = jsonObj.getJSONObject("meta").getInt("status");
                if (requestStatus == 200) {
                    // The response may be null, an object holding items and optional
                    // activityTagExts, or a bare array of items.
                    if (jsonObj.isNull("response")) {
                        dataArray = null;
                    } else if (jsonObj.get("response") instanceof JSONObject) {
                        JSONObject responseObj = jsonObj.getJSONObject("response");
                        if (responseObj.isNull("items")) {
                            dataArray = null;
                        } else {
                            dataArray = responseObj.getJSONArray("items");
                        }
						if(responseObj.has("activityTagExts") && !responseObj.isNull("activityTagExts")){
						    activityTagExts = responseObj.getJSONObject("activityTagExts");
						}
                    } else {
                        dataArray = jsonObj.getJSONArray("response");
                    }
                    hasResponse = true;
                    if (dataArray != null) {
                        // Offset grows by 10 for each returned array, e.g. from 0 to 10 after the
                        // first page.
                        fragment.offset += 10;
						if(activityTagExts != null){
						    for(int i = 0;i < dataArray.length();i++){
							    // Null entries are skipped; an entry without a post object throws
							    // into the catch below, with dataArray and offset already updated.
							    if(dataArray.get(i)!=null && !dataArray.get(i).equals(JSONObject.NULL)){
                                    ((JSONObject)dataArray.get(i)).getJSONObject("post").put("activityTagExts", activityTagExts);
                                }
							}
						 }
                    }
                }
            } catch (Exception e) {
                Log.e("RecommendTagPostsFragment", "获取列表数据出错", e);
            }
        }
        return dataArray;
    }
}
