/*
 * Background thread that follows or unfollows one blog for a row of the follower list. It posts
 * the blog's domain to follow.api, adding the unfollow query when action is "unfollow", and reads
 * meta.status from the JSON reply. On 200 it updates the entry's following flag and broadcasts the
 * new state with the blog id; otherwise it leaves text in errorMessage. The finally block always
 * posts FollowResultCallback to the activity's UI thread, even after the early return, and that
 * callback reads these fields.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.entity.UserFollowed;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注或取消关注的请求线程
 */
final class FollowTask2 extends Thread {
    
    static final String FOLLOW_ACTION = "follow";
    static final String UNFOLLOW_ACTION = "unfollow";
    BlogViewHolder3 holder;
    UserFollowed userFollowed;
    /**
     * Stays 0 unless the reply's meta.status was read; the callback treats any value other than
     * 200 as a failure.
     */
    int statusCode;
    String errorMessage;
    String action;
    final BlogFollowerAdapter owner;
    
    public FollowTask2(BlogFollowerAdapter adapter, BlogViewHolder3 holder, UserFollowed userFollowed, String action) {
        super();
        this.action = "follow";
        this.owner = adapter;
        this.holder = holder;
        this.userFollowed = userFollowed;
        // This replaces the "follow" default set above; any action other than "unfollow" is
        // handled as a follow in run.
        this.action = action;
    }
    
    @Override
    public final void run() {
        Map params = new HashMap();
        // The blog is identified by its domain, e.g. blog name "abc" is sent as "abc.quarorix.com".
        params.put("blogdomain", new StringBuilder().append(userFollowed.getBlogInfo().getBlogName()).append(".quarorix.com").toString());
        String api;
        if (action.equals("unfollow")) {
            // For an unfollow the endpoint becomes "follow.api?followtype=unfollow".
            api = new StringBuilder().append("follow.api").append("?followtype=unfollow").toString();
        } else {
            api = "follow.api";
        }
        // The request is made on this worker thread; its outcome reaches the UI only through the
        // finally block.
        String json = ActivityUtils.requestApi(owner.context, api, params);
        Log.v("BlogFollowerItemAdapter", new StringBuilder().append("postResult:").append(json).toString());
        try {
            // For a null or empty reply only the message is set, and statusCode stays 0 so the
            // callback shows it.
            if (json == null || "".equals(json)) {
                errorMessage = new StringBuilder().append("关注异常").toString();
            } else {
                JSONObject metaJson = new JSONObject(json).getJSONObject("meta");
                statusCode = metaJson.getInt("status");
                if (statusCode == 200) {
                    Log.v("BlogFollowerItemAdapter", new StringBuilder().append("item.getBlogInfo().getBlogId()")
                            .append(userFollowed.getBlogInfo().getBlogId())
                            .append(",holder.blogId")
                            .append(holder.blogId).toString());
                    if (action.equals("unfollow")) {
                        userFollowed.setFollowing(false);
                    } else {
                        userFollowed.setFollowing(true);
                        DATracker.getInstance().trackEvent("关注总量");
                        // The extra event is sent only when the adapter's currentIndex is 3.
                        if (owner.currentIndex == 3) {
                            ActivityUtils.trackEventSimple("关注来自群组成员页");
                        }
                    }
                    Intent broadcast = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
                    broadcast.putExtra("following", userFollowed.isFollowing());
                    // The blog id is sent as a long, so it must be numeric text.
                    broadcast.putExtra("blogId", Long.parseLong(userFollowed.getBlogInfo().getBlogId()));
                    owner.context.sendBroadcast(broadcast);
                } else {
                    // A non-200 status takes its message from ErrorMessages; the return still runs
                    // the finally block.
                    errorMessage = ErrorMessages.getErrorMessage(statusCode,
                            metaJson);
                    return;
                }
            }
        } catch (JSONException e) {
            // A malformed reply or a missing meta or status field lands here, leaving statusCode
            // at 0 if status was never read.
            errorMessage = e.getMessage();
            Log.v("BlogFollowerItemAdapter", new StringBuilder().append("关注异常").toString(), e);
        } finally {
            ((Activity)owner.context).runOnUiThread(new FollowResultCallback(this));
        }    
    }
}
