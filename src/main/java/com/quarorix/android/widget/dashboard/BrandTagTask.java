/*
 * Loads one page of brand tags for a BrandsFragment and merges it into the fragment's list.
 * doInBackground sends a request to the batchdata.api endpoint on a worker thread, with method
 * brands, limit taken from the fragment's pageSize and this task's offset. onPostExecute then
 * parses the reply on the main thread and drops any tag whose tagName is already in the fragment's
 * seenIds. On the first page it replaces the adapter's data; on later pages it appends. The task
 * reads and writes the fragment's shared paging state (offset, hasMore, throttled, loading,
 * seenIds), and caches or restores the first page through AccountDb.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task for loading a page of brand tags.
 */
final class BrandTagTask extends AsyncTask {
    final BrandsFragment fragment;
    /**
     * Offset of the page this task asks for. Zero means the first page, which resets seenIds,
     * replaces the list, stores or restores the cached copy and reveals the list view.
     */
    private int offset;

    public BrandTagTask(BrandsFragment fragment, int offset) {
        super();
        this.fragment = fragment;
        this.offset = offset;
    }

    /**
     * Builds the same request as doInBackground and returns the raw reply string.
     */
    private String fetchBrands() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "brands");
        params.put("limit", String.valueOf(fragment.pageSize));
        params.put("offset", String.valueOf(offset));
        return ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", params);
    }

    /**
     * Applies the same steps as onPostExecute to a reply string.
     */
    private void applyResult(String responseJson) {
        if (fragment.pageSize < 10) {
            fragment.pageSize = 10;
        }
        List<JSONObject> items = parseBrands(responseJson);
        if (offset > 0) {
            if (items.size() > 0) {
                fragment.adapter.appendBrands(items);
            }
        } else {
            fragment.adapter.setBrands(items);
        }
        if (items.size() > 0) {
            fragment.offset += items.size();
        } else if (!fragment.throttled) {
            fragment.hasMore = false;
        }
        fragment.listView.onRefreshComplete();
        fragment.loading = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onLoadMoreComplete();
        if (offset == 0) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(responseJson);
    }

    /**
     * Adds the tag's tagName to seenIds and returns whether it was there already; true tells the
     * caller to drop the tag. A tag without tagName yields a null id, which is looked up but never
     * added.
     */
    private boolean addTagIfNew(JSONObject tag) throws JSONException {
        String tagId = null;
        if (tag.has("tagName")) {
            tagId = tag.getString("tagName");
        }
        boolean alreadySeen = fragment.seenIds.contains(tagId);
        if (tagId != null && !alreadySeen) {
            fragment.seenIds.add(tagId);
        }
        return alreadySeen;
    }

    /**
     * Returns the not-yet-seen tags in reply order. A reply is used only if it parses and
     * meta.status is 200. A null reply or a JSON error on the first page falls back to the cached
     * array. Any other failure yields an empty list.
     */
    private List<JSONObject> parseBrands(String responseJson) {
        JSONArray brandsArray = null;
        List<JSONObject> result;
        if (responseJson != null) {
            try {
                JSONObject response = new JSONObject(responseJson);
                if (response.getJSONObject("meta").getInt("status") == 200) {
                    if (offset == 0) {
                        // A fresh first page restarts duplicate tracking, so tags shown before a
                        // refresh are not filtered out of the new list.
                        fragment.seenIds.clear();
                    }
                    String rawJson = response.getJSONObject("response").getJSONArray("brandTags").toString();
                    JSONArray tagsArray = response.getJSONObject("response").getJSONArray("brandTags");
                    result = new ArrayList<JSONObject>();
                    if (tagsArray != null && tagsArray.length() > 0) {
                        for (int i = 0; i < tagsArray.length(); i++) {
                            JSONObject tag = tagsArray.getJSONObject(i);
                            if (!addTagIfNew(tag)) {
                                result.add(tag);
                            }
                        }
                    }
                    // Only the first page is cached, under the brands-tag key, and the whole array
                    // is stored, including tags dropped as duplicates.
                    if (offset == 0 && !TextUtils.isEmpty(rawJson)) {
                        AccountDb.saveResponse(VisitorInfo.getMainBlogId(),
                                VisitorInfo.getMainBlogId(), tagsArray.toString(), "brands-tag");
                    }
                    return result;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Nulling the reply sends a malformed first page, or one missing meta or response,
                // into the cached fallback below.
                responseJson = null;
            }
        }
        // First page without a usable response: fall back to the cached tags
        if (offset == 0 && TextUtils.isEmpty(responseJson)) {
            // record[1] is read as the stored JSON array text. A non-200 status leaves
            // responseJson non-empty, so that case skips the cache and ends with an empty list.
            String[] record = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(),
                    VisitorInfo.getMainBlogId(), "brands-tag", 0);
            if (record != null && !TextUtils.isEmpty(record[1])) {
                try {
                    brandsArray = new JSONArray(record[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = new ArrayList<JSONObject>();
                if (brandsArray != null && brandsArray.length() > 0) {
                    for (int i = 0; i < brandsArray.length(); i++) {
                        try {
                            if (!addTagIfNew(brandsArray.getJSONObject(i))) {
                                result.add(brandsArray.getJSONObject(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                return result;
            }
        }
        // A later page with no usable reply sets throttled, so onPostExecute leaves hasMore as it
        // is instead of ending paging; for example offset 20 with a null reply.
        if (offset > 0) {
            fragment.throttled = true;
        }
        return new ArrayList<JSONObject>();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("method", "brands");
        requestParams.put("limit", String.valueOf(fragment.pageSize));
        requestParams.put("offset", String.valueOf(offset));

        String result = ActivityUtils.requestApi(fragment.getActivity(),
                "batchdata.api", requestParams);

        return result;
    }

    @Override
    protected final void onPostExecute(Object param) {
        String responseJson = (String) param;
        // Raised before parsing, so the next request asks for at least 10 tags.
        if (fragment.pageSize < 10) {
            fragment.pageSize = 10;
        }
        List<JSONObject> items = parseBrands(responseJson);
        // A later page with no new tags leaves the adapter alone, while the first page always
        // replaces it, even with an empty list.
        if (offset > 0) {
            if (items.size() > 0) {
                fragment.adapter.appendBrands(items);
            }
        } else {
            fragment.adapter.setBrands(items);
        }
        // The offset advances by the tags kept after de-duplication: 20 returned with 3 already
        // seen moves it by 17.
        if (items.size() > 0) {
            fragment.offset += items.size();
        } else if (!fragment.throttled) {
            fragment.hasMore = false;
        }
        fragment.listView.onRefreshComplete();
        fragment.loading = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onLoadMoreComplete();
        // Only the first page hides the loading view and shows the list.
        if (offset == 0) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(responseJson);
    }

}
