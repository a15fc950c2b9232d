/*
 * Fetches one page of the follow-and-like feed from usertimeline.api and shows it in
 * LatestFollowAdapter. fetchFeed runs in the background and parses a 200 response with parseFeed,
 * which collects the items and updates the fragment's lastTime, lastSourceId and isRefreshing. A
 * first page is also saved to the account feed cache, and it is read back from that cache when no
 * response data arrived and no cursor is known. showFeed then runs on the UI thread, replaces or
 * appends the items and clears fragment.isLoading. Any arguments to execute form the cursor:
 * maxTime first, then maxSourceId.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.LatestFollowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LatestFollowingTask extends AsyncTask {
    final LatestFollowingFragment fragment;
    boolean isLoadMore = false;
    boolean hasSuccess = false;
    /**
     * Stays null unless parseFeed reached the items array; showFeed receives it as it is.
     */
    List<JSONObject> items = null;

    private LatestFollowingTask(LatestFollowingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; it only makes a constructor callable from outside the class.
     */
    LatestFollowingTask(LatestFollowingFragment fragment, byte marker) {
        this(fragment);
    }

    private List<JSONObject> fetchFeed(Object... args) {
        if (args.length > 0) {
            this.isLoadMore = true;
        }
        Map<String, String> params = new HashMap<String, String>();
        String method = "getFollowAndLikeTrackItem";
        params.put("method", method);
        params.put("limit", String.valueOf(10));
        // A first page sends -1 for both cursor values. A load-more sends args[0] and args[1] as
        // text, e.g. a Long 1500 becomes "1500".
        if (!this.isLoadMore) {
            params.put("maxTime", String.valueOf(-1));
            params.put("maxSourceId", String.valueOf(-1));
        } else {
            params.put("maxTime", String.valueOf(args[0]));
            params.put("maxSourceId", String.valueOf(args[1]));
        }
        String jsonDataStr = "";
        jsonDataStr = ActivityUtils.requestApi(fragment.getActivity(), "usertimeline.api", params);
        String cacheData = null;
        if (jsonDataStr != null) {
            Log.v("LatestFollowingFragment", "jasonData:" + jsonDataStr);
            try {
                JSONObject rootJson = new JSONObject(jsonDataStr);
                JSONObject metaJson = rootJson.getJSONObject("meta");
                int status = metaJson.getInt("status");
                if (status == 200) {
                    this.hasSuccess = true;
                    if (rootJson.isNull("response") == false) {
                        JSONObject respJson = rootJson.getJSONObject("response");
                        cacheData = respJson.toString();
                        // Only a first page is cached, keyed by the main blog id in both id slots
                        // and by CACHE_KEY. It is saved before parsing, so a parse error still
                        // leaves it stored.
                        if (!isLoadMore && !TextUtils.isEmpty(cacheData)) {
                            AccountDb.saveFeedCache(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(),
                                cacheData, LatestFollowingFragment.CACHE_KEY);
                        }
                        parseFeed(respJson);
                    }
                }
            } catch (Exception excp) {
                Log.e("LatestFollowingFragment", "获取动态数据出错", excp);
            }
        }
        if (!isLoadMore) {
            // The cache is used only on a first page when the network gave no response object and
            // no cursor is known yet; cached[1] is parsed as the response JSON.
            if (fragment.lastTime == -1L && cacheData == null) {
                String[] cached = AccountDb.getFeedCache(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(),
                    LatestFollowingFragment.CACHE_KEY, 0);
                if ((cached != null) && (!TextUtils.isEmpty(cached[1]))) {
                    try {
                        JSONObject cRootJson = new JSONObject(cached[1]);
                        this.parseFeed(cRootJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.items;
    }

    private void showFeed(List<JSONObject> items) {
        LatestFollowAdapter adapter = (LatestFollowAdapter) fragment.adapter;
        if (this.isLoadMore) {
            adapter.appendItems(items);
            fragment.listView.setLoadingMore(false);
        } else {
            // A failed refresh that found no cached items keeps the current list, while a success
            // replaces it even when the result is empty.
            if ((items != null && items.size() > 0) || hasSuccess) {
                adapter.setItems(items);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.onRefreshComplete();
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        // lastTime 0 after a first page means an empty or finished feed, so one of two empty-list
        // texts is chosen by hasSuccess.
        if (!this.isLoadMore && fragment.lastTime == 0) {
            if (hasSuccess) {
                fragment.listView.setEmptyText("你关注的人暂时没有动态");
            } else {
                fragment.listView.setEmptyText("暂无内容");
            }
        } else if (hasSuccess && items != null) {
            items.size();
        }
        // This runs for both refresh and load-more, which re-enables the scroll listener's
        // load-more.
        fragment.isLoading = false;
    }

    private void parseFeed(JSONObject respJson) throws JSONException {
        // A first page resets the cursor, so a response without lastTime leaves it at -1.
        if (!this.isLoadMore) {
            fragment.lastTime = -1L;
            fragment.lastSourceId = -1L;
        }
        // items is required and throws when missing; lastTime and lastSourceId are optional.
        JSONArray jsonItems = respJson.getJSONArray("items");
        if (respJson.has("lastTime")) {
            fragment.lastTime = respJson.getLong("lastTime");
        }
        if (respJson.has("lastSourceId")) {
            fragment.lastSourceId = respJson.getLong("lastSourceId");
        }
        if (jsonItems != null) {
            this.items = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonItems.length(); i++) {
                Object item = jsonItems.get(i);
                // JSON null entries are skipped, so the list can be shorter than the page limit of
                // 10.
                if (!JSONObject.NULL.equals(item)) {
                    this.items.add((JSONObject) item);
                }
            }
        }
        // lastTime 0 marks the end of the feed, and isRefreshing then stops load-more.
        if (fragment.lastTime == 0L) {
            fragment.isRefreshing = true;
        }
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return this.fetchFeed(args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.showFeed((List<JSONObject>) result);
        super.onPostExecute(result);
    }
}
