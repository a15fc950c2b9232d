package com.quarorix.android.activity;

import android.util.Log;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes one comment on the server and updates the list's data and counts.
 */
final class DeleteCommentThread extends Thread {

    final DeleteConfirmListener outer;
    String errorMsg;
    /**
     * Keeps its default of 0 when no response arrives.
     */
    int status;

    DeleteCommentThread(DeleteConfirmListener paramDeleteConfirmListener) {
        this.outer = paramDeleteConfirmListener;
    }

    public final void run() {
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("commentid", String.valueOf(this.outer.outer.id));
        localHashMap.put("blogid", String.valueOf(this.outer.outer.blogId));
        localHashMap.put("postid", String.valueOf(this.outer.outer.postId));
        try {
            String str = ActivityUtils.requestApi(this.outer.outer.outer.activity, "commentDel.api", localHashMap);

            if (str != null) {
                Log.v("CommentListActivity", "jasonData:" + str);
                JSONObject localJSONObject = new JSONObject(str);
                JSONObject localJSONObject2 = localJSONObject.getJSONObject("meta");
                this.status = localJSONObject2.getInt("status");
                if (this.status == 200) {
                    // On success both counts drop by one, together with the item removal.
                    this.outer.outer.outer.activity.adapter.removeItem(this.outer.outer.item);
                    this.outer.outer.outer.activity.commentCount = (-1 + this.outer.outer.outer.activity.commentCount);
                    this.outer.outer.outer.activity.replyCount = (-1 + this.outer.outer.outer.activity.replyCount);
                    return;
                }
                this.errorMsg = "删除失败";
                return;
            }
        } catch (Exception localException) {
            this.errorMsg = "删除失败";
            Log.e("CommentListActivity", "获取commentDel.api删除数据出错", localException);
            return;
        } finally {
            // Runs on every path, including the early returns and a null response, so the UI step
            // always happens.
            this.outer.outer.outer.activity.runOnUiThread(new DeleteResultRunnable(this));
        }
    }
}
