package com.quarorix.android.activity;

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

/**
 * Posts one comment on a worker thread and either returns the server's response to the caller or
 * shows a toast.
 */
final class CommentPoster implements Runnable {

    final CommentActivity activity;
    String content;
    boolean replyToRoot;

    CommentPoster(CommentActivity paramCommentActivity, String listener, boolean paramBoolean) {
        this.activity = paramCommentActivity;
        this.content = listener;
        this.replyToRoot = paramBoolean;
    }

    /**
     * Only JSONException is caught here; any other exception ends the thread.
     */
    public final void run() {

        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("postId", this.activity.postId);
            localJSONObject.put("blogId", this.activity.blogId);
            localJSONObject.put("replyToUserId", this.activity.replyToUserId);
            localJSONObject.put("content", this.content);

            Map<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("commentjson", localJSONObject.toString());
            // The root-reply key is sent only when the activity has sync comments and the checkbox
            // was ticked.
            if ((this.activity.hasSyncComment) && (this.replyToRoot))
                localHashMap.put("commentreplytoroot", "");
            String localApiResult = ActivityUtils.requestApi(this.activity, "commentAdd.api", localHashMap);
            Log.v("CommentActivity", "postResult:" + localApiResult);
            // A null or empty reply ends the run with no toast from here.
            if ((localApiResult != null) && (!"".equals(localApiResult))) {
                JSONObject responseJsonObject = new JSONObject(localApiResult);
                JSONObject localJSONObject2 = responseJsonObject.getJSONObject("meta");
                int i = localJSONObject2.getInt("status");
                ActivityUtils.showDialogOnUiAlt(this.activity, this.activity.loadingDialog);
                if (i == 200) {
                    DATracker.getInstance().trackEvent("评论及回复");
                    try {
                        if (this.activity.tag != null) {
                            // Tags are matched by substring. A failure in this tracking is
                            // swallowed so it can't stop the success path.
                            for (ActivityTag localActivityTag : VisitorInfo.getWatermarkActivities()) {
                                if (this.activity.tag.indexOf(localActivityTag.getTagName()) >= 0)
                                    ActivityUtils.trackEventSimple("贴纸话题文章评论");
                            }
                        }
                    } catch (Exception localException) {
                    }
                    // The saved draft is cleared only after a 200.
                    this.activity.localDb.remove("quarorix_tmp_comment");
                    JSONObject localJSONObject3 = responseJsonObject.getJSONObject("response");
                    Intent localIntent = new Intent();
                    localIntent.putExtra("response", localJSONObject3.toString());
                    // A replyToUserId of 0 means the comment is on the post, so no nickname is
                    // returned.
                    if (this.activity.replyToUserId != 0L)
                        localIntent.putExtra("nickName", this.activity.nickName);
                    // -1 is Activity.RESULT_OK.
                    this.activity.setResult(-1, localIntent);
                    this.activity.finish();
                } else {
                    Log.v("CommentActivity", "status:" + i + ",errorMsg:" + localJSONObject2.getString("msg"));
                    String str = ErrorMessages.getErrorMessage(i, localJSONObject2);
                    // The toast must run on the UI thread because this runs on a worker.
                    this.activity.runOnUiThread(new CommentErrorRunnable(this, str));
                }
            }
        } catch (JSONException localJSONException) {
            Log.v("CommentActivity", "发表评论异常", localJSONException);
            this.activity.runOnUiThread(new CommentFailRunnable(this));
        }
    }
}
