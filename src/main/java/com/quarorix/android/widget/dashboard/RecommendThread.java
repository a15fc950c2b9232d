/*
 * Sends the share or unshare request for a post from a background thread. On a 200 status it
 * adjusts the fragment's hot count and flips the shared flag; on any other status it stores an
 * error message. status and message are read by RecommendUiRunnable, which is posted from the
 * finally block.
 */
package com.quarorix.android.widget.dashboard;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class RecommendThread extends Thread {
	final RecommendClickListener owner;
	/**
	 * Left at 0 when there is no response or an exception occurs, and RecommendUiRunnable treats 0
	 * as a failure.
	 */
	int status;
	String message;

	RecommendThread(RecommendClickListener recommendClickListener) {
		owner = recommendClickListener;
	}

	@Override
	public final void run() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("postid",
				(new StringBuilder()).append(owner.owner.postId).toString());
		map.put("blogid",
				(new StringBuilder()).append(owner.owner.blogId).toString());
		// The current shared flag decides the operation, so a shared post sends unshare.
		if (owner.owner.shared)
			map.put("optype", "unshare");
		else
			map.put("optype", "share");
		try {
			String response = ActivityUtils.requestApi(owner.owner.getActivity(), "share.api",
					map);
			if (response != null) {
				Log.v("PostDetailActivity",
						(new StringBuilder()).append("jasonData:").append(response).toString());
				JSONObject jsonObject = (new JSONObject(response)).getJSONObject("meta");
				status = jsonObject.getInt("status");
				if (status == 200) {
					// The count moves with the change: unsharing decrements it, while sharing
					// increments it and records an analytics event. For example, a shared post
					// with hotCount 5 becomes unshared with 4.
					if (owner.owner.shared) {
						owner.owner.hotCount--;
					} else {
						ActivityUtils.trackEventSimple("\u63A8\u8350\u603B\u91CF");
						owner.owner.hotCount++;
					}
					owner.owner.shared = !owner.owner.shared;
				} else {
					message = ErrorMessages.getErrorMessage(status, jsonObject);
				}
			} else {
				// A null response stores the same fixed message as the exception path.
				message = "\u64CD\u4F5C\u5931\u8D25,\u8BF7\u91CD\u8BD5!";
			}
		} catch (Exception exception) {
			message = "\u64CD\u4F5C\u5931\u8D25,\u8BF7\u91CD\u8BD5!";
			Log.e("PostDetailActivity", "\u83B7\u53D6share.api\u6570\u636E\u51FA\u9519",
					exception);
		} finally {
			// This is in finally so the recommend layout is enabled again on every path
			// while the screen is still attached.
			Activity activity = owner.owner.getActivity();
			if (activity != null)
				activity.runOnUiThread(new RecommendUiRunnable(this));
		}
	}
}
