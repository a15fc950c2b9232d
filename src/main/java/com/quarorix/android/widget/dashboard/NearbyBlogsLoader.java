/*
 * Loads one page of nearby blogs off the UI thread and applies it to the NearbyUserFragment's
 * adapter and list view. doInBackground calls fetchBlogs, which builds the batchdata.api request
 * and passes the raw JSON to parseBlogs. onPostExecute then hands the list to applyBlogs on the UI
 * thread. The first page is saved to the account cache and read back when the reply is empty or
 * fails to parse. The fragment's offset, hasMore, isLoading and isScrollPaused fields are updated
 * here as shared paging state.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.BlogData;
import com.quarorix.android.entity.Location;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class NearbyBlogsLoader extends AsyncTask {

    final NearbyUserFragment fragment;
    /**
     * Offset of the page this task loads. Only offset 0 sends location, writes or reads the cache,
     * and swaps out the loading view.
     */
    private int offset;

    public NearbyBlogsLoader(NearbyUserFragment fragmentIn, int offsetIn) {
        fragment = fragmentIn;
        offset = offsetIn;
    }

    private List<BlogData> fetchBlogs() {
        Map args = new HashMap();
        args.put("limit", String.valueOf(fragment.pageSize));
        args.put("offset", String.valueOf(offset));
        args.put("method", "nearbyblogsNew");
        Location loc = ActivityUtils.loadLocation();
        // Coordinates go only with the first page; later pages rely on the offset alone.
        if (offset == 0 && loc != null) {
            args.put("longitude", String.valueOf(loc.getLongitude()));
            args.put("latitude", String.valueOf(loc.getLatitude()));
        }

        String jsonData = ActivityUtils.requestApi(fragment.getActivity(), "batchdata.api", args);
        List blogs = parseBlogs(jsonData);
        return blogs;
    }

    private List<BlogData> parseBlogs(String jsonData) {
        try {
            // An empty reply on the first page falls back to the cached list. On a later page it
            // returns null, which applyBlogs treats as a paused load rather than the end of the
            // data.
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject root = new JSONObject(jsonData);
                int status = root.getJSONObject("meta").getInt("status");
                // A non-200 status or a null response object skips the cache and reaches the empty
                // list at the end.
                if (status == 200) {
                    JSONObject res = root.getJSONObject("response");
                    if (res != null && !TextUtils.isEmpty(res.toString())) {
                        Gson gson = new Gson();
                        List blogs = (List) gson.fromJson(res.getJSONArray("blogs").toString(), new NearbyBlogListToken(this).getType());
                        Iterator iterator = blogs.iterator();

                        // drop null entries and, on later pages, blogs the adapter already holds
                        while (iterator.hasNext()) {
                            BlogData blog = (BlogData) iterator.next();
                            // && binds tighter than ||, so null entries are dropped on every page
                            // but duplicates only past the first. Example: a page at offset 20
                            // that holds a blog the adapter already shows loses that entry.
                            if (blog == null || offset != 0 && fragment.adapter.containsBlog(blog.getBlogId())) {
                                iterator.remove();
                            }
                        }

                        if (offset == 0) {
                            // The filtered first page replaces the cached nearby-user entry under
                            // the main blog id.
                            AccountDb.saveResponse(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), gson.toJson(blogs), "nearby-user");
                        }

                        return blogs;
                    }
                }
            } else {
                if (offset != 0) {
                    return null;
                }
                String[] cache = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), "nearby-user", 0);
                // Index 1 of the cached row is read as the JSON list. If it is missing or empty,
                // the method ends with an empty list.
                if (cache != null && !TextUtils.isEmpty(cache[1])) {
                    Gson gson = new Gson();
                    List blogs = (List) gson.fromJson(cache[1], new NearbyBlogCacheToken(this).getType());
                    return blogs;
                }
            }
        } catch (Exception err) {
            // A parse error on the first page retries from the cache; on a later page it yields an
            // empty list.
            err.printStackTrace();
            if (offset == 0) {
                String[] cache = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), "nearby-user", 0);
                if (cache != null && !TextUtils.isEmpty(cache[1])) {
                    Gson gson = new Gson();
                    List blogs = (List) gson.fromJson(cache[1], new NearbyBlogFallbackToken(this).getType());
                    return blogs;
                }
            }
        }

        return new ArrayList();
    }

    private void applyBlogs(List<BlogData> blogs) {
        // pageSize is raised to at least 10 here, before the next request reads it.
        if (fragment.pageSize < 10) {
            fragment.pageSize = 10;
        }

        // A null list, which comes from an empty reply past the first page, sets isScrollPaused so
        // hasMore stays set and loading can be tried again.
        if (blogs == null) {
            blogs = new ArrayList();
            fragment.isScrollPaused = true;
        } else {
            fragment.isScrollPaused = false;
        }

        // Later pages append only when they are not empty. The first page always replaces the
        // adapter's data, even with an empty list.
        if (offset > 0) {
            if (blogs.size() > 0) {
                fragment.adapter.appendBlogs(blogs);
            }
        } else {
            fragment.adapter.setBlogs(blogs);
        }

        // offset moves on by the number actually delivered, e.g. 20 + 8 = 28. An empty non-null
        // list marks the end of the data by clearing hasMore.
        if (blogs.size() > 0) {
            fragment.offset += blogs.size();
        } else if (!fragment.isScrollPaused) {
            fragment.hasMore = false;
        }

        fragment.listView.onLoadMoreComplete();
        fragment.isLoading = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        // Only the first page hides the loading view and shows the list.
        if (offset == 0) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }

    protected final Object doInBackground(Object... params) {
        return fetchBlogs();
    }

    protected final void onPostExecute(Object result) {
        List blogs = (List) result;
        applyBlogs(blogs);
        super.onPostExecute(blogs);
    }

}
