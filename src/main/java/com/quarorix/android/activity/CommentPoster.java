/*
 * Posts a new comment or reply to the server from a background thread started by
 * CommentSubmitListener. It builds the comment as JSON from the activity's post, blog and
 * reply-target ids. It sends that JSON to the comment-add API and reads the status from the
 * response meta. On status 200 it clears the saved draft and returns the server's response to the
 * caller as the activity result, then finishes. Other statuses and JSON errors become toasts
 * posted to the UI thread.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentPoster implements Runnable {

    final CommentActivity activity;
    String content;
    /**
     * Taken from the editor's checkbox; it only matters when the activity has sync commenting
     * enabled.
     */
    boolean replyToRoot;

    CommentPoster(CommentActivity activity, String content, boolean replyToRoot) {
        this.activity = activity;
        this.content = content;
        this.replyToRoot = replyToRoot;
    }

    public final void run() {

        try {
            JSONObject commentJson = new JSONObject();
            commentJson.put("postId", this.activity.postId);
            commentJson.put("blogId", this.activity.blogId);
            commentJson.put("replyToUserId", this.activity.replyToUserId);
            commentJson.put("content", this.content);

            Map<String, String> params = new HashMap<String, String>();
            params.put("commentjson", commentJson.toString());
            if ((this.activity.hasSyncComment) && (this.replyToRoot))
                params.put("commentreplytoroot", "");
            String result = ActivityUtils.requestApi(this.activity, "commentAdd.api", params);
            Log.v("CommentActivity", "postResult:" + result);
            // A null or empty reply ends the run silently, with no toast and no result set.
            if ((result != null) && (!"".equals(result))) {
                JSONObject responseJsonObject = new JSONObject(result);
                JSONObject meta = responseJsonObject.getJSONObject("meta");
                int status = meta.getInt("status");
                ActivityUtils.showDialogOnUiAlt(this.activity, this.activity.loadingDialog);
                if (status == 200) {
                    DATracker.getInstance().trackEvent("评论及回复");
                    try {
                        if (this.activity.tag != null) {
                            // Each watermark tag name that appears as a substring of the post's
                            // tag records one event, so several matches record several events.
                            for (ActivityTag activityTag : VisitorInfo.getWatermarkActivities()) {
                                if (this.activity.tag.indexOf(activityTag.getTagName()) >= 0)
                                    ActivityUtils.trackEventSimple("贴纸话题文章评论");
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The locally saved draft is dropped only after the server accepts the
                    // comment.
                    this.activity.localDb.remove("quarorix_tmp_comment");
                    JSONObject response = responseJsonObject.getJSONObject("response");
                    Intent intent = new Intent();
                    intent.putExtra("response", response.toString());
                    // A reply target of 0 means a top-level comment, so no nickname is returned in
                    // that case.
                    if (this.activity.replyToUserId != 0L)
                        intent.putExtra("nickName", this.activity.nickName);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                } else {
                    // getString throws if meta has no msg field, which sends control to the catch
                    // block and shows the generic failure toast instead of the server message.
                    Log.v("CommentActivity", "status:" + status + ",errorMsg:" + meta.getString("msg"));
                    String errorMessage = ErrorMessages.getErrorMessage(status, meta);
                    this.activity.runOnUiThread(new CommentErrorRunnable(this, errorMessage));
                }
            }
        } catch (JSONException e) {
            Log.v("CommentActivity", "发表评论异常", e);
            this.activity.runOnUiThread(new CommentFailRunnable(this));
        }
    }
}
