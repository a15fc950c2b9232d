/*
 * Thread run after a post action. For reblog it only checks the network; otherwise it asks the
 * posts API about the post. In every path the activity's loading dialog is cancelled if it exists.
 * On a failure path it finishes the activity, first sleeping until about three seconds have passed
 * since startTime.
 */
package com.quarorix.android.activity;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PostStatusChecker extends Thread {
    final PostActivity postActivity;

    PostStatusChecker(PostActivity postActivity) {
        this.postActivity = postActivity;
    }

    private void finishAfterMinDelay() {
        long now = System.currentTimeMillis();
        // Example: 1200 ms elapsed sleeps 1800 ms; 3000 ms or more finishes at once.
        long elapsed = now - this.postActivity.startTime;
        if (elapsed < 3000) {
            try {
                Thread.sleep(3000 - elapsed);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        if (this.postActivity.loadingDialog != null) {
            this.postActivity.loadingDialog.cancel();
        }
        this.postActivity.finish();
    }

    @Override
    public final void run() {
        // Reblog skips the API check. With no network it toasts and finishes; either way the
        // dialog is then cancelled.
        if ("reblog".equals(this.postActivity.optType)) {
            if (!ActivityUtils.isNetworkAvailable()) {
                ActivityUtils.sendToastBroadcast(this.postActivity, "网络异常", false);
                finishAfterMinDelay();
            }
            if (this.postActivity.loadingDialog != null) {
                this.postActivity.loadingDialog.cancel();
            }
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("blogdomain", this.postActivity.blogName + ".blogs.example");
        params.put("postid", "" + this.postActivity.postInfo.getId());
        String checkPost = ActivityUtils.requestApi(this.postActivity, "posts.api?jsonconvertpost&enablelastmodified", params);
        if (checkPost == null) {
            finishAfterMinDelay();
            return;
        }
        try {
            JSONObject meta = new JSONObject(checkPost).getJSONObject("meta");
            int status = meta.getInt("status");
            // Only status 4202 toasts the mapped error and finishes; other statuses and parse
            // errors close the dialog and leave the activity open.
            if (status == 4202) {
                ActivityUtils.sendToastBroadcast(this.postActivity, ErrorMessages.getErrorMessage(status, meta), false);
                finishAfterMinDelay();
            }
        } catch (Exception e) {
            Log.e("PostActivity", "", e);
        }
        if (this.postActivity.loadingDialog != null) {
            this.postActivity.loadingDialog.cancel();
        }
    }
}
