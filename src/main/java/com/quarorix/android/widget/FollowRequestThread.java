/*
 * Performs one follow or unfollow call on a background thread for a blog from the search list. It
 * posts the blog's domain to follow.api, adding followtype=unfollow for unfollows. On status 200
 * it flips the blog JSON's "following" flag and broadcasts the new state; on other statuses it
 * builds an error message. The finally block always hands the thread to a FollowResultUiTask on
 * the UI thread, which reads statusCode, resultMessage, blogJson and holder. blogJson is the same
 * object the adapter keeps in its list, so the flag change shows when the row is rebound.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个线程负责单次请求关注/取消关注
 */
final class FollowRequestThread extends Thread {

    static final String ACTION_FOLLOW = "follow";
    static final String ACTION_UNFOLLOW = "unfollow";
    /**
     * Only an exact "unfollow" selects the unfollow call; any other non-null value is sent as a
     * follow.
     */
    String action = ACTION_FOLLOW;

    String resultMessage;
    /**
     * Stays 0 when the response is empty or a JSONException is thrown, so FollowResultUiTask
     * toasts resultMessage as an error.
     */
    int statusCode;

    /**
     * 这个实例的父 adapter
     */
    final RecommendBlogSearchAdapter adapter;

    JSONObject blogJson;
    BlogViewHolder holder;

    public FollowRequestThread(RecommendBlogSearchAdapter adapter, BlogViewHolder holder, JSONObject blogJson, String action) {
        this.adapter = adapter;
        this.holder = holder;
        this.blogJson = blogJson;
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();

            // For example, a blogName of "abc" gives the domain "abc.quarorix.com".
            params.put("blogdomain", blogJson.getString("blogName")
                    + ".quarorix.com");

            String api;

            if (this.action.equals(ACTION_UNFOLLOW)) {
                api = "follow.api" + "?followtype=" + ACTION_UNFOLLOW;
            } else {
                api = "follow.api";
            }

            String postResult = ActivityUtils.requestApi(adapter.context, api, params);

            Log.v("RecommendBlogSearchItemAdapter", "postResult:" + postResult);

            // A null or empty response sets only the message; statusCode keeps 0.
            if (postResult == null || "".equals(postResult)) {
                // 结果出错
                resultMessage = "关注异常";
            } else {
                JSONObject postObj = new JSONObject(postResult);

                JSONObject metaObj = postObj.getJSONObject("meta");
                statusCode = metaObj.getInt("status");
                if (statusCode == 200) {
                    if (this.action.equals(ACTION_UNFOLLOW)) {
                        // The adapter's list holds this same JSONObject, so this change is what
                        // getView reads to choose which button to show.
                        blogJson.put("following", false);
                    } else {
                        DATracker.getInstance().trackEvent(
                                "博客关注来自博客搜索");
                        blogJson.put("following", true);
                        DATracker.getInstance().trackEvent("关注总量");
                    }

                    // 发送通知
                    Intent intent = new Intent(
                            "com.quarorix.android.activity.BlogFollowerActivity");
                    // Read back from blogJson, so the broadcast carries the flag just stored.
                    intent.putExtra("following", blogJson.getBoolean("following"));
                    intent.putExtra("blogId", blogJson.getLong("blogId"));
                    adapter.context.sendBroadcast(intent);

                } else {
                    resultMessage = "操作失败,";
                    // Status 4200 and 4201 get specific texts; any other non-200 status gets the
                    // generic retry text after the failure prefix.
                    switch (statusCode) {
                        case 4200:
                            resultMessage += "博客不存在";
                            break;
                        case 4201:
                            resultMessage += "博客被封禁";
                            break;
                        default:
                            resultMessage += "请重试!";
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.v("RecommendBlogSearchItemAdapter", "关注异常", e);
            // The exception's message becomes the toast text, and statusCode keeps whatever value
            // it had when parsing stopped.
            resultMessage = e.getMessage();
        } finally {
            // 切回UI线程，显示结果
            final Activity activity = (Activity) adapter.context;
            // Posting from finally makes the UI task run after every outcome of the try block
            // shown here; the context must be an Activity for the cast.
            activity.runOnUiThread(new FollowResultUiTask(this));
        }
    }
}
