/*
 * Background thread that follows a blog through the "follow.api" request. Before the request it
 * posts a list refresh to the UI thread. It then sends the blog domain and reads the status from
 * the response's "meta" object. On 200 it marks the blog as followed and broadcasts the new state
 * with the blog id. The result goes into status and errorMessage, and the finally block always
 * posts FollowFinishRunnable, whether the request succeeded, failed or threw.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.entity.SelectionBlog;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class FollowBlogTask extends Thread {

    /**
     * The follow listener that started this task; adapter.adapter reaches the DashboardAdapter and
     * its context.
     */
    final FollowClickListener adapter;
    final SelectionBlog blog;
    String errorMessage;
    /**
     * Stays 0 when requestApi returns null, which the finish step treats like any other status
     * that is not 200.
     */
    int status;

    FollowBlogTask(FollowClickListener followClickListener, SelectionBlog item) {
        this.adapter = followClickListener;
        this.blog = item;
    }

    public final void run() {
        ((Activity) this.adapter.adapter.context).runOnUiThread(new NotifyAdapterRunnable(this));
        Map params = new HashMap();
        // The domain is the blog name plus a fixed suffix, e.g. "abc" becomes "abc.quarorix.com".
        params.put("blogdomain", new StringBuilder(String.valueOf(this.blog.getBlogInfo().getBlogName())).append(".quarorix.com").toString());
        try {
            // Exceptions from the request or from JSON parsing fall to the catch below, which sets
            // a generic failure message.
            String response = ActivityUtils.requestApi(this.adapter.adapter.context, "follow.api", params);
            if (response != null) {
                Log.v("DashboardAdapter", "jasonData:" + response);
                JSONObject meta = new JSONObject(response).getJSONObject("meta");
                this.status = meta.getInt("status");
                if (this.status == 200) {
                    ActivityUtils.trackEventSimple("关注总量");
                    // Updates the shared blog object so rows bound later show it as followed.
                    this.blog.setFollowing(true);
                    Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
                    intent.putExtra("following", true);
                    intent.putExtra("blogId", this.blog.getBlogId());
                    this.adapter.adapter.context.sendBroadcast(intent);
                    this.errorMessage = "关注成功";
                } else {
                    // For statuses other than 200, ErrorMessages builds the message from the
                    // status and the meta object.
                    this.errorMessage = ErrorMessages.getErrorMessage(this.status, meta);
                }
            }
        } catch (Exception e) {
            this.errorMessage = "关注失败";
            Log.e("DashboardAdapter", "关注异常", e);
        } finally {
            ((Activity) this.adapter.adapter.context).runOnUiThread(new FollowFinishRunnable(this));
        }
    }
}
