/*
 * Reacts to post-publishing broadcasts for a TagDetailFragment. A failure broadcast naming a
 * watermark resets the upload state of the showing watermark dialog when the names match, ignoring
 * case, and stops there. Otherwise the stored dashboard item for eventId is parsed. A post with
 * viewRank below 100 is handed to a showing watermark dialog, and it is inserted into the list
 * only for the same tag, when it is not already present and the recommend type is not "excellent".
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;

import org.json.JSONException;
import org.json.JSONObject;

final class TagDetailReceiver extends BroadcastReceiver {
    final TagDetailFragment fragment;

    TagDetailReceiver(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("watermarkname") && intent.hasExtra("isSucess") && !intent.getBooleanExtra("isSucess", false)) {
            if (fragment.watermarkDialog != null && fragment.watermarkDialog.isShowing()
                    && fragment.watermarkDialog.getWatermarkName().equalsIgnoreCase(intent.getStringExtra("watermarkname"))) {
                fragment.watermarkDialog.setUploadState(false);
            }

            return;
        }

        String eventId = intent.getStringExtra("eventId");
        String tagName = intent.getStringExtra("tagName");

        // Both extras are required; broadcasts missing either are ignored.
        if (eventId == null || tagName == null) {
            return;
        }

        // A showing watermark dialog accepts posts from any tag, so the tag name alone does not
        // decide this.
        if (tagName.equalsIgnoreCase(fragment.tagName) || (fragment.watermarkDialog != null && fragment.watermarkDialog.isShowing())) {
            String[] item = AccountDb.getDashboardItem(QuarorixApplication.getInstance(), eventId);

            // A stored item must have exactly two entries, and the second holds the post JSON. A
            // JSON error drops the broadcast silently.
            if (item != null && item.length == 2) {
                try {
                    JSONObject post = new JSONObject(item[1]);

                    if (post.has("post") && !post.isNull("post")) {
                        int viewRank = post.getJSONObject("post").getInt("viewRank");
                        Long postId = post.getJSONObject("post").getLong("id");

                        // Posts ranked 100 or above are neither shown in the dialog nor added to
                        // the list.
                        if (viewRank < 100) {
                            if (fragment.watermarkDialog != null && fragment.watermarkDialog.isShowing()) {
                                fragment.watermarkDialog.setPost(post.getJSONObject("post"));
                                fragment.watermarkDialog.setUploadState(true);
                            }

                            // The id check keeps a repeated broadcast from adding the same post
                            // twice.
                            if (fragment.tagName.equalsIgnoreCase(tagName) && fragment.adapter.getPostById(postId) == null
                                    && !"excellent".equals(fragment.recommendType)) {
                                fragment.adapter.updateItem(post, true);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
}
