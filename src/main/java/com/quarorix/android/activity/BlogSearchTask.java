/*
 * Loads one page of blog search results off the UI thread and appends it to the search activity's
 * list. doInBackground calls loadBlogs, which sends the activity's paging and search values and
 * returns the parsed response or null. onPostExecute passes that result to showBlogs, which adds
 * rows to activity.resultAdapter and switches the activity's views. The task reads and writes the
 * activity's offset, resultCount and loadingMore fields. Because offset only advances in
 * onPostExecute, the next page must be loaded by a new task created after this one has posted its
 * result.
 */
package com.quarorix.android.activity;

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
 * 博客搜索loader
 */
final class BlogSearchTask extends AsyncTask {
    /**
     * Owning activity; every read of paging state and every view change goes through it.
     */
    final RecommendBlogSearchActivity activity;
    /**
     * Written in loadBlogs on the worker thread once a 200 status is seen. showBlogs reads it on
     * the UI thread to tell a 200 reply with no response body apart from a failed request.
     */
    boolean loaded = false;

    private BlogSearchTask(RecommendBlogSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one, which
     * other classes cannot call.
     */
    BlogSearchTask(RecommendBlogSearchActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * Runs on the worker thread. It asks for 20 blogs from activity.offset that match
     * activity.searchName. It returns null when there is no reply, the status is not 200, the
     * response is JSON null, or parsing fails.
     */
    private JSONObject loadBlogs() {
        JSONObject jsonObject = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", String.valueOf(20));
        params.put("offset", "" + activity.offset);
        params.put("name", activity.searchName);
        params.put("method", "searchBlog");

        String jasonData = ActivityUtils.requestApi(activity, "usertimeline.api", params);
        if (jasonData != null) {
            Log.v("RecommendBlogSearchActivity", "jasonData:" + jasonData);
            try {
                JSONObject dataInfo = new JSONObject(jasonData);

                // meta
                JSONObject meta = dataInfo.getJSONObject("meta");
                int status = meta.getInt("status");
                if (status == 200) {
                    if (dataInfo.get("response") != JSONObject.NULL)
                        jsonObject = dataInfo.getJSONObject("response");
                    // loaded is set before totalCount is read, so it stays true even if reading
                    // totalCount throws and the catch below swallows the exception.
                    loaded = true;
                    activity.resultCount = jsonObject.getInt("totalCount");
                }

            } catch (Exception e) {
                Log.e("RecommendBlogSearchActivity", "推荐博客搜索数据出错", e);
            }
        }
        return jsonObject;
    }

    /**
     * Runs on the UI thread through onPostExecute. A zero resultCount shows only the no-data view.
     * Otherwise rows from jsonObject are appended, offset moves forward one page, and the loading
     * and footer views are hidden.
     */
    private void showBlogs(JSONObject jsonObject) {
        if (activity.resultCount == 0) {
            activity.totalTips.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.VISIBLE);
        } else {
            activity.totalTips.setText("搜索到" + activity.resultCount + "个博客");
            if (jsonObject != null) {
                try {
                    JSONArray blogList = jsonObject.getJSONArray("blogInfoList");
                    JSONArray followedList;
                    // With followedList present, followedList[i] is the follow flag for
                    // blogInfoList[i], matched by index. If followedList is shorter, getBoolean
                    // throws for that index and the inner catch skips only that blog.
                    if (jsonObject.has("followedList")) {
                        followedList = jsonObject.getJSONArray("followedList");
                        for (int i = 0; i < blogList.length(); i++) {
                            try {
                                // JSON null entries are skipped instead of cast, so a gap in the
                                // array does not end the loop.
                                if (!blogList.get(i).equals(JSONObject.NULL)) {
                                    JSONObject blogInfo = (JSONObject) blogList.get(i);
                                    blogInfo.put("following", followedList.getBoolean(i));
                                    activity.resultAdapter.addItem(blogInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without followedList, blogs from the followings array are appended first
                        // and marked followed; each sits inside a user object under blogInfo. Then
                        // every blogInfoList entry is appended and marked not followed. Example:
                        // two followings and three search hits give five rows, and only the first
                        // two have following true.
                        if (jsonObject.has("followings")) {
                            followedList = jsonObject.getJSONArray("followings");
                            for (int i = 0; i < followedList.length(); i++) {
                                try {
                                    if (!followedList.get(i).equals(JSONObject.NULL)) {
                                        JSONObject userInfo = (JSONObject) followedList.get(i);
                                        JSONObject blogInfo = userInfo.getJSONObject("blogInfo");
                                        blogInfo.put("following", true);
                                        activity.resultAdapter.addItem(blogInfo);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        for (int i = 0; i < blogList.length(); i++) {
                            try {
                                if (!blogList.get(i).equals(JSONObject.NULL)) {
                                    JSONObject blogInfo = (JSONObject) blogList.get(i);
                                    blogInfo.put("following", false);
                                    activity.resultAdapter.addItem(blogInfo);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Offset moves forward only after a response parsed into jsonObject; with
                    // offset 0 and a PAGE_SIZE of 20 it becomes 20 for the next task. A
                    // JSONException thrown earlier, such as a missing blogInfoList, leaves offset
                    // unchanged.
                    activity.offset += activity.PAGE_SIZE;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result after a 200 status means no response body was sent, so the
                // load-more footer is taken off the list. A null from a failed request leaves the
                // footer attached.
                if (loaded)
                    activity.resultList.removeFooterView(activity.footerView);
            }
            activity.footerView.setVisibility(View.GONE);
            activity.resultAdapter.notifyDataSetChanged();

            activity.loadingView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            activity.loadingMore = false;
            super.onPostExecute(jsonObject);
        }
    }

    /**
     * Runs on the AsyncTask worker thread, so the work it calls must not touch views.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return loadBlogs();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns loadBlogs's JSONObject or null.
        showBlogs((JSONObject) result);
    }
}
