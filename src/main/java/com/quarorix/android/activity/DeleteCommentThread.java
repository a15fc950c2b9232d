/*
 * Deletes a comment through the comment-delete API on its own thread, then always posts a
 * DeleteResultRunnable to the UI thread to show the outcome. It reaches the comment ids through
 * the confirm and click listeners, and the activity through the item-click listener. The status
 * and errorMsg fields hand the result to that runnable.
 */
package com.quarorix.android.activity;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DeleteCommentThread extends Thread {

    final DeleteConfirmListener outer;
    /**
     * Set only on failure paths; it stays null on success and when the API returns null.
     */
    String errorMsg;
    /**
     * Stays 0 when the request returns null or throws before parsing, so the UI step takes its
     * non-200 branch.
     */
    int status;

    DeleteCommentThread(DeleteConfirmListener outer) {
        this.outer = outer;
    }

    public final void run() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("commentid", String.valueOf(this.outer.outer.id));
        params.put("blogid", String.valueOf(this.outer.outer.blogId));
        params.put("postid", String.valueOf(this.outer.outer.postId));
        try {
            String result = ActivityUtils.requestApi(this.outer.outer.outer.activity, "commentDel.api", params);

            if (result != null) {
                Log.v("CommentListActivity", "jasonData:" + result);
                JSONObject response = new JSONObject(result);
                JSONObject meta = response.getJSONObject("meta");
                this.status = meta.getInt("status");
                if (this.status == 200) {
                    // On success both counts drop by one; DeleteResultRunnable removes the item.
                    this.outer.outer.outer.activity.commentCount = (-1 + this.outer.outer.outer.activity.commentCount);
                    this.outer.outer.outer.activity.replyCount = (-1 + this.outer.outer.outer.activity.replyCount);
                    return;
                }
                this.errorMsg = "删除失败";
                return;
            }
        } catch (Exception e) {
            this.errorMsg = "删除失败";
            Log.e("CommentListActivity", "获取commentDel.api删除数据出错", e);
            return;
        } finally {
            // A finally block runs after each of the returns above, so the UI step is posted on
            // success, failure, exception and null result alike.
            this.outer.outer.outer.activity.runOnUiThread(new DeleteResultRunnable(this));
        }
    }
}
