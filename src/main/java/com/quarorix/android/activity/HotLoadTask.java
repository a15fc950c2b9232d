/*
 * Loads one page of up to 20 hot entries for a post from usertimeline.api in the background and
 * binds it to HotActivity's adapter. The activity's offset is the request's paging cursor and is
 * advanced by 20 after a status-200 reply. hasMore is the in-flight flag: the scroll listener sets
 * it and this task clears it once the page is bound. Passing any argument to execute marks the
 * call as a follow-up page, which appends instead of replacing.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HotLoadTask extends AsyncTask<Object, Void, JSONArray> {
    /**
     * True when execute received at least one argument; onPostExecute then appends rather than
     * replaces.
     */
    boolean hasArgs = false;
    final HotActivity hotActivity;

    HotLoadTask(HotActivity hotActivity) {
        this.hotActivity = hotActivity;
    }

    private JSONArray fetchHotPage(Object... objs) {
        if (objs.length > 0) {
            this.hasArgs = true;
        }
        Map params = new HashMap();
        params.put("limit", String.valueOf(20));
        params.put("postid", this.hotActivity.postId);
        params.put("blogid", this.hotActivity.blogId);
        params.put("offset", "" + this.hotActivity.offset);
        params.put("method", "getPostHotsWithShare");
        // Stays empty on a null reply, a non-200 status or a parse error, so the caller always
        // gets an array.
        JSONArray itemsArray = new JSONArray();
        String jsonData = ActivityUtils
                .requestApi(this.hotActivity, "usertimeline.api", params);
        if (jsonData != null) {
            Log.v("HotActivity", "jasonData:" + jsonData);
            try {
                JSONObject json = new JSONObject(jsonData);
                int status = json.getJSONObject("meta").getInt("status");
                if (status == 200) {
                    itemsArray = json.getJSONArray("response");
                    // Offset advances only on success, so a failed page is requested again at the
                    // same offset.
                    this.hotActivity.offset += 20;
                }
            } catch (Exception e) {
                Log.e("HotActivity", "获取热度数据出错", e);
            }
        }
        return itemsArray;
    }

    private void bindResults(JSONArray jsonArray) {
        if (this.hasArgs) {
            this.hotActivity.adapter.appendData(jsonArray);
        } else {
            this.hotActivity.adapter.setData(jsonArray);
            this.hotActivity.adapter.notifyDataSetChanged();
            this.hotActivity.loadingView.setVisibility(View.GONE);
            this.hotActivity.listView.setVisibility(View.VISIBLE);
        }
        if (this.hotActivity.offset >= this.hotActivity.totalNum) {
            this.hotActivity.listView.removeFooterView(this.hotActivity.footerView);
        }
        super.onPostExecute(jsonArray);
        this.hotActivity.hasMore = false;
    }

    protected final JSONArray doInBackground(Object[] objs) {
        return fetchHotPage(objs);
    }

    protected final void onPostExecute(JSONArray jsonArray) {
        // The first load replaces the data and swaps the loading view for the list; later pages
        // are appended.
        if (this.hasArgs) {
            this.hotActivity.adapter.appendData(jsonArray);
        } else {
            this.hotActivity.adapter.setData(jsonArray);
            this.hotActivity.adapter.notifyDataSetChanged();
            this.hotActivity.loadingView.setVisibility(View.GONE);
            this.hotActivity.listView.setVisibility(View.VISIBLE);
        }
        // Once offset reaches totalNum the footer is removed, e.g. after two pages of a 35-entry
        // total, 40 >= 35.
        if (this.hotActivity.offset >= this.hotActivity.totalNum) {
            this.hotActivity.listView.removeFooterView(this.hotActivity.footerView);
        }
        super.onPostExecute(jsonArray);
        // Clearing hasMore lets HotScrollListener start the next page.
        this.hotActivity.hasMore = false;
    }
}
