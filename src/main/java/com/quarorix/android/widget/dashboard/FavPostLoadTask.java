/*
 * Loads one page of posts on a background thread and hands it to the fragment's adapter on the UI
 * thread. The source is the favorites list from the batch endpoint, or the recommended post
 * history from the timeline endpoint when the fragment's loftRecom flag is set. requestPosts runs
 * in doInBackground and records what it finds in this task's fields and in the fragment's paging
 * state (offset, seenPostIds, postCount). onPostExecute then reads those fields. An execute call
 * with any argument is a load-more whose first argument is sent as the timestamp; a call with no
 * arguments reloads the first page.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FavPostLoadTask extends AsyncTask {
    final FavPostFragment fragment;
    /**
     * Set in requestPosts when execute received arguments; onPostExecute uses it to choose between
     * appending and replacing items.
     */
    boolean isLoadingMore;
    /**
     * True after a status 200 or 4200 reply; stays false when the request returns null or parsing
     * throws.
     */
    boolean success;
    /**
     * Posts that passed the filters; it starts empty so onPostExecute can always read its length.
     */
    JSONArray newPosts;
    int status;
    /**
     * Kept whole so the adapter receives the reply's metadata on a first load; the post list is
     * taken out of it before that happens.
     */
    JSONObject responseJson;
    /**
     * Set only when a favorites reply carries a non-null activityTagExts object, and then copied
     * into every post object.
     */
    JSONObject tagExts;


    FavPostLoadTask(FavPostFragment fragment) {
        this.isLoadingMore = false;
        this.success = false;
        this.newPosts = new JSONArray();
        this.fragment = fragment;
    }

    /**
     * Builds the request, calls the API synchronously and filters the returned array. It returns
     * the raw array, or null when there is no reply, a non-200 status, no items or a parse error,
     * so onPostExecute can judge whether more pages exist.
     */
    private JSONArray requestPosts(Object... params) {
        int i = 0;
        Map<String, String> map = new HashMap<String, String>();
        JSONArray posts = null;
        if (params.length > 0) {
            this.isLoadingMore = true;
        }
        String apiName = "batchdata.api";
        if (!this.fragment.loftRecom) {
            map.put("method", "favorites");
        } else {
            apiName = "usertimeline.api";
            FavPostFragment.prepareRecommendFeed(this.fragment);
            map.put("method", "getRecommendPostHists");
        }
        map.put("limit", String.valueOf(this.fragment.pageLimit));

        // A first load sends offset 0, plus the remembered first post and blog ids if any; a
        // load-more sends the fragment's running offset and the caller's timestamp.
        if (!this.isLoadingMore) {
            map.put("offset", String.valueOf(0));
            if (0 != this.fragment.firstPostId) {
                map.put("firstPostId", String.valueOf(this.fragment.firstPostId));
                map.put("firstBlogId", this.fragment.firstBlogId);
            }
        } else {
            map.put("offset", String.valueOf(this.fragment.offset));
            map.put("timestamp", String.valueOf(params[0]));
        }
        map.put("postdigestnew", String.valueOf(1));
        map.put("supportposttypes", "1,2,3,4,5");
        map.put("blogdomain", this.fragment.blogDomain);
        map.put("returnData" ,String.valueOf(1));

        // Blocks until the reply arrives, which is why this method only runs from doInBackground.
        String json = ActivityUtils.requestApi(this.fragment.getActivity(), apiName, map);

        if (json != null) {
            Log.v("FavPostFragment", "jasonData:" + json);
            try {
                this.responseJson = new JSONObject(json);
                this.status = this.responseJson.getJSONObject("meta").getInt("status");
                if (this.status == 200) {
                    // A first page resets paging, so offsets and duplicate checks start again from
                    // this reply.
                    if (!this.isLoadingMore) {
                        this.fragment.offset = 0;
                        this.fragment.seenPostIds.clear();
                    }
                    if (this.fragment.loftRecom) {
                        posts = this.responseJson.getJSONArray("response");
                        // In recommend mode the response itself is the post array; on a first load
                        // it is swapped for an empty object so responseJson reaches the adapter
                        // without the posts.
                        if (!this.isLoadingMore) {
                            JSONObject emptyResponse = new JSONObject();
                            this.responseJson.remove("response");
                            this.responseJson.put("response", emptyResponse);
                        }
                    } else {
                        JSONObject response = this.responseJson.getJSONObject("response");
                        if (!response.isNull("items")) {
                            posts = response.getJSONArray("items");
                            // Items are removed so the responseJson later given to the adapter
                            // does not carry the post list twice.
                            response.remove("items");
                        }
                        if (response.has("activityTagExts")) {
                            if (!response.isNull("activityTagExts")) {
                                this.tagExts = response.getJSONObject("activityTagExts");
                            }
                        }
                        if (response.has("count")) {
                            this.fragment.postCount = response.getInt("count");
                        }
                    }
                    if (posts != null) {
                        // The offset grows by at least pageLimit: with pageLimit 20, a reply of 15
                        // posts adds 20, while a reply of 25 adds 25.
                        this.fragment.offset += posts.length() > this.fragment.pageLimit ? posts.length() : this.fragment.pageLimit;
                        while (i < posts.length()) {
                            try {
                                // Null entries and JSON nulls are skipped; a malformed entry
                                // throws JSONException, which is swallowed so the rest of the page
                                // still loads.
                                if (!(posts.get(i) == null) && !posts.get(i).equals(JSONObject.NULL)) {
                                    JSONObject post = (JSONObject) posts.get(i);
                                    JSONObject postObj = post.getJSONObject("post");
                                    if (this.tagExts != null) {
                                        postObj.put("activityTagExts", this.tagExts);
                                    }
                                    // Posts whose valid field is 32 are left out; a post with no
                                    // valid or id field throws and is dropped.
                                    if (postObj.getInt("valid") != 32) {
                                        long postId = postObj.getLong("id");
                                        // Only recommend mode drops a post whose id was seen on an
                                        // earlier page; favorites always adds the post and records
                                        // its id.
                                        if (this.fragment.loftRecom) {
                                            if (!this.fragment.seenPostIds.contains(postId)) {
                                                this.fragment.seenPostIds.add(postId);
                                                this.newPosts.put(post);
                                            }
                                        } else {
                                            this.fragment.seenPostIds.add(postId);
                                            this.newPosts.put(post);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }
                            i++;
                        }
                    }
                    this.success = true;
                } else if (this.status == 4200) {
                    this.success = true;
                    this.fragment.offset = 0;
                }
            } catch (Exception e) {
                Log.e("FavPostFragment", "\u83b7\u53d6\u6570\u636e\u51fa\u9519", e);
            }
        }
        return posts;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestPosts(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        JSONArray posts = (JSONArray) result;
        // If the fragment is detached nothing is updated and the fragment's loading flag stays
        // set.
        if (this.fragment.getActivity() != null) {
            if (!this.isLoadingMore) {
                ((ActivityHostFragment) this.fragment.adapter).setResponseJson(this.responseJson);
                ((ActivityHostFragment) this.fragment.adapter).setBlogId(this.fragment.blogId);
                if (this.fragment.loftRecom) {
                    ((ActivityHostFragment) this.fragment.adapter).setListType("followAndLike");
                } else {
                    ((ActivityHostFragment) this.fragment.adapter).setListType("favorites");
                }
            }
            if (this.isLoadingMore) {
                this.fragment.adapter.addItems(this.newPosts);
                this.fragment.listView.setLoadingMore(false);
            } else {
                // A failed refresh that found no posts keeps the current items; a successful empty
                // reply clears them.
                if (this.newPosts.length() > 0 || this.success) {
                    this.fragment.adapter.setItems(this.newPosts);
                }
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listView.onRefreshComplete();
                this.fragment.loadingView.setVisibility(View.GONE);
                this.fragment.listView.setVisibility(View.VISIBLE);
            }
            // The first two clauses reduce to success with a nonzero offset. With pageLimit 20, a
            // favorites reply of 12 posts sets noMore; in recommend mode it is set only when every
            // returned post was a repeat or filtered out.
            if ((this.fragment.offset != 0 || !this.success) && this.success && posts != null && ((posts.length() < this.fragment.pageLimit && !this.fragment.loftRecom) || (this.newPosts.length() == 0 && this.fragment.loftRecom))) {
                this.fragment.noMore = true;
            }
            this.fragment.loading = false;
            super.onPostExecute(posts);
        }
    }
}
