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

/**
 * Loads one page of blogs; an argument (the timestamp) marks a load-more, none a full reload.
 */
final class FavBlogLoadTask extends AsyncTask {
  boolean isLoadMore = false;
  boolean hasResponse = false;
  final FavBlogFragment fragment;
  int offset = 0;
  JSONArray pendingPosts = new JSONArray();

  FavBlogLoadTask(FavBlogFragment fragment2) {
    fragment = fragment2;
  }

  private JSONArray loadPage(Object... params) {
    JSONArray allBlogs = null;
    if (params.length > 0) {
      isLoadMore = true;
      offset += fragment.offset;
    } else {
      offset = 0;
    }
    Map<String, String> xparams = new HashMap<String, String>();
    if (!fragment.loftRecom) {
      if (!isLoadMore) {
        xparams.put("offset", String.valueOf(offset));
      }
      xparams.put("method", "getFollows");
    } else {
      if (!isLoadMore) {
        xparams.put("timestamp", String.valueOf(-1));
      }
      // Recommendation pages use a limit of 16, and the fragment keeps that limit afterwards.
      fragment.pageLimit = 16;
      xparams.put("method", "getRecommendBlogHists");
    }
    xparams.put("limit", String.valueOf(fragment.pageLimit));
    if (!isLoadMore) {
      if (fragment.firstBlogId != null) {
    	  xparams.put("firstBlogId", fragment.firstBlogId);
      }
    } else {
      xparams.put("timestamp", String.valueOf(params[0]));
    }
    xparams.put("supportposttypes", "1,2,3,4,5");
    xparams.put("blogdomain", fragment.blogDomain);
    
    String jsonData = ActivityUtils.requestApi(fragment.getActivity(),
        "usertimeline.api", xparams);
    if (jsonData != null) {
      Log.v("FavBlogFragment", "jasonData:" + jsonData);
      try {
        JSONObject jsonObj = new JSONObject(jsonData);

        JSONObject resp = jsonObj.getJSONObject("meta");
        if (resp.getInt("status") == 200) {
          if (!isLoadMore) {
            // A full reload resets offset and the seen ids only once the reply succeeds, so a
            // failed refresh keeps the old state.
            fragment.offset = 0;
            fragment.seenBlogIds.clear();
          }
          hasResponse = true;

          allBlogs = !jsonObj.isNull("response") ? jsonObj
              .getJSONArray("response") : null;
          if (allBlogs != null) {
            // offset grows by the larger of reply size and limit, e.g. 10 blogs with limit 18
            // adds 18.
            int actualPageLimit = allBlogs.length() > fragment.pageLimit ? allBlogs
                .length() : fragment.pageLimit;
            fragment.offset += actualPageLimit;
            for (int i = 0; i < allBlogs.length(); i++) {
              try {
                JSONObject blogHist = (JSONObject) allBlogs.get(i);
                long blogId = blogHist.getJSONObject("blog")
                    .getLong("blogId");
                // Duplicates are skipped only in recommendation mode; followed blogs are added
                // even if seen.
                if (fragment.loftRecom
                    && fragment.seenBlogIds.contains(blogId)) {
                  // skip already showed recommand blogs
                  continue;
                }
                fragment.seenBlogIds.add(blogId);
                // Blogs with fewer than 3 posts are not shown but still count as seen and toward
                // offset.
                if (blogHist.getJSONArray("posts").length() >= 3) {
                  pendingPosts.put(blogHist);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        }

      } catch (Exception e) {
        Log.e("FavBlogFragment", "获取favblogs数据出错", e);
      }

    }
    return allBlogs;
  }

  private void updateView(JSONArray result) {
    if (isLoadMore) {
      fragment.adapter.addItems(pendingPosts);
      fragment.listView.setLoadingMore(false);
    } else {
      fragment.adapter.setItems(pendingPosts);
      fragment.adapter.notifyDataSetChanged();
      fragment.listView.onRefreshComplete();
      fragment.loadingView.setVisibility(View.GONE);
      fragment.listView.setVisibility(View.VISIBLE);
    }
    // if has response and result length less than pageLimit, then has no more
    // data
    if (fragment.offset == 0 && hasResponse) {
      // do nothing
    } else if (hasResponse) {
      // noMore is set when a follow page is shorter than the limit, or a recommendation page adds
      // no new blog; after a full reload offset stays 0 only when the reply had no array.
      if (result != null
          && (result.length() < fragment.pageLimit && !fragment.loftRecom
              || (pendingPosts.length() == 0 && fragment.loftRecom))) {
        fragment.noMore = true;
      }
    }

  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return loadPage(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    updateView((JSONArray) result);
    super.onPostExecute(result);
    fragment.loading = false;
  }
}
