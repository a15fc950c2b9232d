/*
 * Loads one page of blogs from the batch endpoint with method exploreblogs and keeps only blogs
 * that carry at least three posts. On the UI thread it then replaces or appends the adapter's
 * items. Execute with any argument is a load-more starting at the fragment's offset; with none it
 * starts at zero. After each successful page the task advances the fragment's offset by pageSize,
 * and when it finishes it sets noMoreData and clears loading.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HotBlogLoadTask extends AsyncTask {
    final HotBlogFragment fragment;

    boolean loadingMore = false;
    boolean success = false;
    /**
     * The offset sent with this request; because it starts at 0, on a load-more it equals the
     * fragment's offset.
     */
    int offset = 0;
    /**
     * Blogs that passed the three-post filter, which the adapter receives; the raw array is
     * returned separately for the end-of-list test.
     */
    JSONArray blogs = new JSONArray();

    HotBlogLoadTask(HotBlogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the presence of an argument matters here, not its value.
     */
    private JSONArray requestBlogs(Object[] params) {
        JSONArray exploreBlogs = null;
        if (params.length > 0) {
            this.loadingMore = true;
            this.offset += this.fragment.offset;
        } else {
            this.offset = 0;
        }

        Map<String, String> map = new HashMap();
        map.put("limit", String.valueOf(HotBlogFragment.pageSize));
        map.put("method", "exploreblogs");
        map.put("type", this.fragment.type);
        if (this.fragment.firstBlogId != null) {
            map.put("firstblogid", this.fragment.firstBlogId);
        }
        if (this.fragment.tagName != null) {
            map.put("tag", this.fragment.tagName);
        }
        map.put("offset", String.valueOf(this.offset));
        // Starts as an empty array, so no reply, a non-200 status or a parse error returns an
        // empty array.
        exploreBlogs = new JSONArray();
        String jasonData = ActivityUtils.requestApi(this.fragment.getActivity(), "batchdata.api", map);

        if (jasonData != null) {
            Log.v(this.fragment.logTag, "jasonData:" + jasonData);
            try {
                JSONObject jsonObject = new JSONObject(jasonData);
                if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
                    this.success = true;
                    JSONObject response = jsonObject.getJSONObject("response");
                    if (!jsonObject.isNull("response")) {
                        exploreBlogs = response.getJSONArray("blogs");
                    }
                    if (exploreBlogs != null) {
                        // A first page resets the fragment offset before adding pageSize: after a
                        // refresh it is 10, and after two load-mores it is 30.
                        if (this.offset == 0) {
                            this.fragment.offset = 0;
                        }
                        // Advances by pageSize whatever the count: a reply of 7 blogs still moves
                        // the offset by 10.
                        this.fragment.offset += HotBlogFragment.pageSize;

                        for (int i = 0; i < exploreBlogs.length(); i++) {
                            try {
                                JSONObject blog = (JSONObject) exploreBlogs.get(i);
                                JSONArray posts = blog.getJSONArray("posts");
                                // Blogs with fewer than three posts, or with no posts field
                                // (logged), are dropped from what is shown but still count toward
                                // the raw length.
                                if (posts.length() >= 3)
                                    blogs.put(blog);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                Log.e(this.fragment.logTag, "获取hotblogs数据出错", e);
            }
        }
        return exploreBlogs;
    }

    /**
     * Applies a finished page: on a load-more it appends, otherwise it replaces the items and
     * reveals the list; then it sets noMoreData after a short page.
     */
    private void showResult(JSONArray exploreBlogs) {
        if (this.loadingMore) {
            this.fragment.adapter.addItems(blogs);
            this.fragment.listView.setLoadingMore(false);
        } else {
            this.fragment.adapter.setItems(blogs);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.listView.onRefreshComplete();
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.VISIBLE);
        }

        if ((this.fragment.offset != 0 || !this.success) && ((this.success && exploreBlogs == null) || (exploreBlogs != null && exploreBlogs.length() < HotBlogFragment.pageSize))) {
            this.fragment.noMoreData = true;
        }
        super.onPostExecute(exploreBlogs);
        this.fragment.loading = false;

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the UI thread because requestBlogs blocks on the network.
        return requestBlogs(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        JSONArray exploreBlogs = (JSONArray) result;

        if (this.loadingMore) {
            this.fragment.adapter.addItems(blogs);
            this.fragment.listView.setLoadingMore(false);
        } else {
            // A failed refresh keeps the current items but still ends the refresh spinner and
            // shows the list.
            if (this.success) {
                this.fragment.adapter.setItems(blogs);
                this.fragment.adapter.notifyDataSetChanged();
            }
            this.fragment.listView.onRefreshComplete();
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.VISIBLE);
        }

        // Requires success and a nonzero offset. With pageSize 10, a reply of 6 raw blogs sets
        // noMoreData, and the scroll listener stops asking for more.
        if ((this.fragment.offset != 0 || !this.success) && ((this.success && exploreBlogs == null) || (this.success && exploreBlogs != null && exploreBlogs.length() < HotBlogFragment.pageSize))) {
            this.fragment.noMoreData = true;
        }
        super.onPostExecute(exploreBlogs);
        // Cleared last, so the next load-more can start only after this page is applied.
        this.fragment.loading = false;
    }
}
