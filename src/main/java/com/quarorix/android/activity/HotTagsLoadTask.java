/*
 * AsyncTask that loads hot tags for the editor's blog. doInBackground reads a JSON array cached
 * under a per-blog key, and onPostExecute passes the result to showCommonTags on the UI thread.
 * When the cache is empty it fetches directly; otherwise it returns the cached array and starts a
 * thread that calls fetchHotTags with the same key.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

final class HotTagsLoadTask extends AsyncTask {
    final TagsEditorActivity activity;

    HotTagsLoadTask(TagsEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte marker is ignored.
     */
    HotTagsLoadTask(TagsEditorActivity activity, byte marker) {
        this(activity);
    }

    private JSONArray loadHotTags() {
        JSONArray data = null;
        // The cache key is per blog; for example, blogId 42 gives "quarorix_hot_tags_42".
        String key = "quarorix_hot_tags_" + this.activity.blogId;
        String cached = this.activity.cache.getString(key, null);
        // With an empty or missing cache, the fetched array is returned directly and no extra
        // thread is started.
        if (TextUtils.isEmpty(cached)) {
            return this.activity.fetchHotTags(key);
        }
        try {
            data = new JSONArray(cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HotTagsCacheRunnable(this, key)).start();
        return data;
    }

    private void applyHotTags(JSONArray data) {
        this.activity.showCommonTags(data);
        super.onPostExecute(data);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadHotTags();
    }

    @Override
    protected final void onPostExecute(Object data) {
        JSONArray result = (JSONArray) data;
        this.activity.showCommonTags(result);
        super.onPostExecute(result);
    }
}
