/*
 * AsyncTask that loads the user's subscribed tags for the tags screen. doInBackground calls
 * usertimeline.api with method getSubscribeTag and both=true. It returns the "response" object
 * only when meta.status is 200, and null otherwise. onPostExecute feeds a non-null result to the
 * adapter. Whatever the result, it ends the pull-to-refresh state, resets the list layout and
 * makes the list visible.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SubscribeTagsLoadTask extends AsyncTask {
    final TagsActivity activity;

    private SubscribeTagsLoadTask(TagsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte marker is ignored; this is the constructor other classes in the package call, since
     * the one-argument constructor is private.
     */
    SubscribeTagsLoadTask(TagsActivity activity, byte marker) {
        this(activity);
    }

    private JSONObject loadSubscribedTags() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getSubscribeTag");
        params.put("both", "true");
        String jasonData = ActivityUtils.requestApi(this.activity, "usertimeline.api", params);
        // A failed request returns null, so the list is still made visible with its previous
        // adapter data.
        if (jasonData == null) {
            return null;
        }
        Log.v("TagsActivity", "jasonData:" + jasonData);
        JSONObject tagsJson = null;
        try {
            JSONObject json = new JSONObject(jasonData);
            if (json.getJSONObject("meta").getInt("status") == 200) {
                tagsJson = json.getJSONObject("response");
            }
        } catch (Exception e) {
            // Any parse error, including a missing meta or response key, is logged and yields null
            // instead of failing the task.
            Log.e("TagsActivity", "获取标签数据出错", e);
        }
        return tagsJson;
    }

    private void applyTags(JSONObject tags) {
        if (tags != null) {
            this.activity.adapter.setData(tags);
            this.activity.adapter.notifyDataSetChanged();
        }
        this.activity.tagsListView.onRefreshComplete();
        this.activity.tagsListView.resetLayout();
        this.activity.tagsListView.setVisibility(View.VISIBLE);
        super.onPostExecute(tags);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSubscribedTags();
    }

    @Override
    protected final void onPostExecute(Object rawResult) {
        JSONObject result = (JSONObject) rawResult;
        if (result != null) {
            this.activity.adapter.setData(result);
            this.activity.adapter.notifyDataSetChanged();
        }
        this.activity.tagsListView.onRefreshComplete();
        this.activity.tagsListView.resetLayout();
        this.activity.tagsListView.setVisibility(View.VISIBLE);
        super.onPostExecute(result);
    }
}
