/*
 * Loads one page of hot posts in the background and shows it in HotPostFragment's adapter.
 * doInBackground calls fetchHotPosts, which builds the batchdata.api request and parses the
 * status, the items, an optional pinned first post, activity tag extensions and, on a first page,
 * recommended blogs. onPostExecute then hands the items to showPosts on the UI thread and clears
 * owner.loading. The task shares owner.offset, owner.blogs, owner.noMoreData and owner.loading
 * with the fragment, and writes offset and blogs from the background thread. Calling execute with
 * any argument makes it a load-more that continues from owner.offset, while calling it with no
 * argument starts from offset 0.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HotPostsTask extends AsyncTask {
    final HotPostFragment owner;
    /**
     * True once execute was given any argument; showPosts then appends instead of replacing the
     * list.
     */
    boolean isLoadMore = false;
    boolean hasSuccess = false;
    /**
     * Request offset for this task only; owner.offset holds the offset of the next page across
     * tasks.
     */
    int offset = 0;
    /**
     * Pinned post and tag extension object from the response, kept for showPosts; each stays null
     * when the response omits it or holds null.
     */
    JSONObject firstPostJson;
    JSONObject activityTagExts;

    HotPostsTask(HotPostFragment owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only selects this overload.
     */
    HotPostsTask(HotPostFragment owner, byte marker) {
        this(owner);
    }

    private JSONArray fetchHotPosts(Object... args) {
        // Because a new task starts at 0, a load-more requests owner.offset, e.g. 18 after a first
        // page of 18 items.
        if (args.length > 0) {
            this.isLoadMore = true;
            this.offset = this.offset + owner.offset;
        } else {
            this.offset = 0;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The page size 18 here must match the owner.offset step below and the short-page check in
        // showPosts.
        params.put("limit", String.valueOf(18));
        params.put("method", "hotposts");
        params.put("postdigestnew", String.valueOf(1));
        if (owner.firstPostId != null) {
            params.put("firstpost", owner.firstPostId);
        }
        params.put("offset", String.valueOf(this.offset));
        String jsonPostsStr = "";
        jsonPostsStr = ActivityUtils.requestApi(owner.getActivity(), "batchdata.api", params);
        JSONArray jsonPosts = new JSONArray();
        // A null response skips parsing and returns an empty array, with hasSuccess still false.
        if (jsonPostsStr != null) {
            Log.v("HotPostFragment", "jasonData:" + jsonPostsStr);
            try {
                JSONObject retJson = new JSONObject(jsonPostsStr);
                JSONObject metaJson = retJson.getJSONObject("meta");
                if (metaJson.getInt("status") == 200) {
                    this.hasSuccess = true;
                    JSONObject respJson = retJson.getJSONObject("response");
                    if (retJson.isNull("response") == false) {
                        jsonPosts = respJson.getJSONArray("items");
                        if (respJson.has("firstPost") && respJson.isNull("firstPost") == false) {
                            this.firstPostJson = respJson.getJSONObject("firstPost");
                        }
                        if (respJson.has("activityTagExts") && respJson.isNull("activityTagExts") == false) {
                            this.activityTagExts = respJson.getJSONObject("activityTagExts");
                        }
                    }
                    if (jsonPosts != null) {
                        // Only a first page (offset 0) resets the shared offset and replaces
                        // owner.blogs with the recommended blogs, leaving the list empty when
                        // recomblogs is null.
                        if (this.offset == 0) {
                            owner.offset = 0;
                            final List<BlogInfo> blogList = new ArrayList<BlogInfo>();
                            if (respJson.get("recomblogs") != JSONObject.NULL) {
                                JSONArray blogArray = respJson.getJSONArray("recomblogs");
                                for (int i = 0; i < blogArray.length(); i++) {
                                    JSONObject blogJson = blogArray.getJSONObject(i);
                                    BlogInfo blogInfo = new BlogInfo();
                                    blogInfo.setBlogId(blogJson.getString("blogId"));
                                    blogInfo.setBigAvaImg(blogJson.getString("bigAvaImg"));
                                    blogList.add(blogInfo);
                                }
                            }
                            owner.blogs = blogList;
                        }
                        // The offset advances by one page whether or not the page was full: 0 to
                        // 18 after the first page, then 18 to 36 after the next.
                        owner.offset += 18;
                    }
                }
            } catch (Exception excp) {
                // A parse error is logged, and whatever jsonPosts held by then is returned;
                // hasSuccess may already be true.
                Log.e("HotPostFragment", "获取hotposts数据出错", excp);
            }
        }
        return jsonPosts;
    }

    /**
     * The pinned first post leads a fresh load, or any load while the adapter holds no posts. Items whose permalink
     * equals firstPostId are dropped so that post never shows twice.
     */
    private void showPosts(JSONArray jsonPosts) {
        JSONArray showPosts = new JSONArray();
        if (this.firstPostJson != null && (!this.isLoadMore || ((ActivityHostFragment) owner.adapter).getPosts().size() == 0)) {
            showPosts.put(this.firstPostJson);
        }
        if (jsonPosts != null) {
            for (int i = 0; i < jsonPosts.length(); i++) {
                try {
                    // Null entries are skipped. An entry without a post object or permalink throws
                    // and is dropped by the catch below.
                    if (jsonPosts.get(i) != null && jsonPosts.get(i).equals(JSONObject.NULL) == false) {
                        JSONObject itemJson = (JSONObject) jsonPosts.get(i);
                        JSONObject postJson = itemJson.getJSONObject("post");
                        if (postJson.getString("permalink").equals(owner.firstPostId) == false) {
                            if (this.activityTagExts != null) {
                                // Each shown post gets the page's activityTagExts object attached
                                // under the same key.
                                postJson.put("activityTagExts", this.activityTagExts);
                            }
                            showPosts.put(itemJson);
                        }
                    }
                } catch (JSONException excp) {
                    // 出错不处理
                }
            }
        }
        if (this.isLoadMore) {
            owner.adapter.addItems(showPosts);
            owner.listView.setLoadingMore(false);
        } else {
            // A failed refresh keeps the current list but still ends the refresh animation and
            // reveals the list.
            if (this.hasSuccess) {
                owner.adapter.setItems(showPosts);
                owner.adapter.notifyDataSetChanged();
            }
            owner.listView.onRefreshComplete();
            owner.loadingView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
        }
        // Paging ends when a successful page has fewer than 18 items; a failed request leaves it
        // open. It also ends when a successful response had no item list. A success that left
        // pageOffset at 0 marks nothing.
        if ((owner.offset != 0 || !this.hasSuccess)
            && ((this.hasSuccess && jsonPosts == null) || (this.hasSuccess && (jsonPosts != null) && (jsonPosts.length() < 18)))) {
            owner.noMoreData = true;
        }
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return fetchHotPosts(args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // owner.loading is cleared only after the items are in the adapter.
        this.showPosts((JSONArray) result);
        super.onPostExecute(result);
        owner.loading = false;
    }
}
