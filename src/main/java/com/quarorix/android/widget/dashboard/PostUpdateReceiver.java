/*
 * Applies the outcome of a post operation, read from broadcast extras, to the dashboard list. When
 * the success flag is set, a reblog bumps the matching post's reblogCount, and an edit swaps in
 * the post JSON held in the application's jsonCache. Each change is made in place on the adapter's
 * item and is followed by notifyDataSetChanged and onPostUpdated. A deletePost flag removes the
 * post from the adapter independently of the success flag.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;

import org.json.JSONException;
import org.json.JSONObject;

final class PostUpdateReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    PostUpdateReceiver(BaseDashboardFragment baseDashboardFragment) {
        this.activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean success = intent.getBooleanExtra("isSucess", false);
        boolean deletePost = intent.getBooleanExtra("deletePost", false);
        if (success) {
            String stringExtra = intent.getStringExtra("optType");
            if ("reblog".equalsIgnoreCase(stringExtra)) {
                stringExtra = intent.getStringExtra("postId");
                // Reblog counts are only updated when the fragment's shouldHideBar() returns true;
                // a missing postId skips the update.
                if (stringExtra != null && this.activity.shouldHideBar()) {
                    Log.v("BaseDashboardActivity", "转载更新日志节点" + stringExtra);
                    JSONObject item = this.activity.adapter.getPostById(Long.parseLong(stringExtra));
                    if (item != null) {
                        try {
                            JSONObject postCount = item.getJSONObject("post").getJSONObject("postCount");
                            // Increments the stored count in place, e.g. 4 becomes 5, so the
                            // adapter redraw and onPostUpdated both see the same mutated item.
                            postCount.put("reblogCount", postCount.getInt("reblogCount") + 1);
                            this.activity.adapter.notifyDataSetChanged();
                            this.activity.onPostUpdated(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("edit".equalsIgnoreCase(stringExtra)) {
                String editedPostId = intent.getStringExtra("postId");
                if (editedPostId != null) {
                    long id = Long.parseLong(editedPostId);
                    JSONObject item = this.activity.adapter.getPostById(id);
                    if (item != null) {
                        try {
                            JSONObject cachedPost = QuarorixApplication.getInstance().jsonCache.get(id);
                            // Without a cached copy of the edited post, the list item keeps its
                            // old content.
                            if (cachedPost != null) {
                                // Drops the adapter's span cache entry for this id before the post
                                // object is replaced.
                                this.activity.adapter.removeSpanCache(id);
                                Log.v("BaseDashboardActivity", "更新编辑的日志节点" + editedPostId);
                                item.put("post", cachedPost);
                                this.activity.adapter.notifyDataSetChanged();
                                this.activity.onPostUpdated(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Checked outside the success branch, so a delete broadcast removes the post even when
        // isSucess is false or absent.
        if (deletePost) {
            String postId = intent.getStringExtra("postId");
            if (postId != null) {
                this.activity.adapter.removePost(Long.parseLong(postId));
            }
        }
    }
}
