/*
 * Sends a follow request for one blog off the UI thread and returns the outcome to it. It reads
 * the status from the response's meta object. On 200 it records tracking events and broadcasts the
 * follow; in every case it stores a message. It always posts FollowResultRunnable3, which shows
 * only non-success messages.
 */
package com.quarorix.android.widget;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

final class FollowThread2 extends Thread {
	final FollowClickListener5 listener;
	private final BlogViewHolder2 holder;
	/**
	 * message and status are written on this thread and read by FollowResultRunnable3 after
	 * runOnUiThread hands it over.
	 */
	String message;
	int status;

	FollowThread2(FollowClickListener5 followClickListener, BlogViewHolder2 blogViewHolder) {
		listener = followClickListener;
		holder = blogViewHolder;
	}

	@Override
	public final void run() {
		Map params = new HashMap();
		// The blog is addressed by its domain: blog name plus ".quarorix.com".
		params.put("blogdomain", holder.blog.getBlogInfo().getBlogName() + ".quarorix.com");
		try {
			String result = ActivityUtils.requestApi(listener.adapter.activity, "follow.api", params);
			if (result != null) {
				JSONObject meta = new JSONObject(result).getJSONObject("meta");
				status = meta.getInt("status");
				if (status == 200) {
					ActivityUtils.trackEventSimple("关注总量");
					// fromTopicTag, fixed when the adapter was built, chooses which of the two
					// source events is recorded.
					ActivityUtils.trackEventSimple(listener.adapter.fromTopicTag
							? "关注来自话题标签附近的人"
							: "关注来自普通标签附近的人");
					// The broadcast carries following set to true and the blog id as a long.
					Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
					intent.putExtra("following", true);
					intent.putExtra("blogId", holder.blog.getBlogId());
					listener.adapter.activity.sendBroadcast(intent);
					message = "关注成功";
				} else {
					message = ErrorMessages.getErrorMessage(status, meta);
				}
			}
		} catch (Exception e) {
			message = "关注失败";
		} finally {
			// This is in finally, so the result runnable is posted whether the request succeeded,
			// returned an error status or threw.
			listener.adapter.activity.runOnUiThread(new FollowResultRunnable3(this));
		}
	}
}
