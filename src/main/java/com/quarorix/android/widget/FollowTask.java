/*
 * Background thread that sends the follow request for one holder's blog and records the outcome in
 * status and message. run builds the parameter map, calls the API and parses meta.status. On 200
 * it logs two tracking events and broadcasts an intent carrying the blog id, with following set to
 * true. Whatever happens, the finally block posts FollowResultRunnable2 to the UI thread, which
 * reads status and message.
 */
package com.quarorix.android.widget;

import android.content.Intent;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class FollowTask extends Thread {
    final BlogItemHolder2 card;

    final FollowClickListener3 parent;

    /**
     * Written on this worker thread and read on the UI thread by the result runnable posted in the
     * finally block.
     */
    String message;
    int status;

    FollowTask(FollowClickListener3 followClickListener3, BlogItemHolder2 viewHolder) {
        super();
        parent =followClickListener3;
        card =viewHolder;
    }

    public final void run() {
        Map map = new HashMap();
        // The API takes the blog's domain, e.g. blog name "abc" becomes "abc.quarorix.com".
        map.put("blogdomain", (new StringBuilder(String.valueOf(card.blog.getBlogInfo().getBlogName()))).append(".quarorix.com").toString());
        try {
            String response = ActivityUtils.requestApi(parent.adapter.activity, "follow.api", map);
            if (response != null) {
                JSONObject meta = (new JSONObject(response)).getJSONObject("meta");
                status = meta.getInt("status");
                // Only status 200 counts as success; any other value takes its message from the
                // server's meta object.
                if (status == 200) {
                    ActivityUtils.trackEventSimple("\u5173\u6ce8\u603b\u91cf");
                    ActivityUtils.trackEventSimple("\u5173\u6ce8\u6765\u81ea\u53d1\u73b0\u9875\u9644\u8fd1\u5e27");
                    Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
                    intent.putExtra("following", true);
                    intent.putExtra("blogId", card.blog.getBlogId());
                    // The broadcast action names the follower screen, and the blog id lets
                    // receivers update the matching entry.
                    parent.adapter.activity.sendBroadcast(intent);
                    message = "\u5173\u6ce8\u6210\u529f";
                } else {
                    message = ErrorMessages.getErrorMessage(status, meta);
                }
            }
        } catch (Exception exception) {
            // Any request or parse error replaces the message with a fixed failure text.
            message = "\u5173\u6ce8\u5931\u8d25";
        } finally {
            // Posting in finally makes every run reach the UI-thread callback, whether it
            // succeeded, failed or threw.
            parent.adapter.activity.runOnUiThread(new FollowResultRunnable2(this));
        }
    }
}
