/*
 * Toggles whether the user follows the blog shown on the post detail screen. onPreExecute plays an
 * animation and disables the follow button. doInBackground calls the follow API and flips the
 * fragment's following flag on success. onPostExecute re-enables the button, rebinds the blog
 * header and toasts any failure. status and resultMessage carry the outcome from the background
 * thread to the UI thread.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.quarorix.android.util.ViewAnimationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowTask2 extends AsyncTask<Object, Object, Object> {
	final PostDetailFragment owner;
	String resultMessage;
	int status;

	private FollowTask2(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	FollowTask2(PostDetailFragment postDetailFragment, byte byte0) {
		this(postDetailFragment);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("blogdomain", owner.blogDomain);
		String api = "follow.api";
		// The current following flag picks the action: when already following, the same endpoint
		// is called with an unfollow query parameter.
		if (owner.following)
			api = "follow.api?followtype=unfollow";
		try {
			String response = ActivityUtils.requestApi(owner.getActivity(), api, map);
			if (response != null) {
				Log.v("PostDetailActivity", (new StringBuilder("jasonData:")).append(response).toString());
				JSONObject jsonObject = (new JSONObject(response)).getJSONObject("meta");
				// status stays 0 when the response is null or an exception occurs before this
				// line, and onPostExecute then shows a toast.
				status = jsonObject.getInt("status");
				if (status == 200) {
					if (owner.following) {
						resultMessage = "\u53D6\u6D88\u5173\u6CE8\u6210\u529F";
						owner.following = false;
					} else {
						resultMessage = "\u5173\u6CE8\u6210\u529F";
						owner.following = true;
						ActivityUtils.trackEventSimple("\u5173\u6CE8\u6765\u81EA\u5355\u65E5\u5FD7\u9875");
						ActivityUtils.trackEventSimple("\u5173\u6CE8\u603B\u91CF");
					}
					// A broadcast carries the new following state and the blog id, so receivers
					// registered for this action can update.
					Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
					intent.putExtra("following", owner.following);
					intent.putExtra("blogId", owner.blogId);
					owner.getActivity().sendBroadcast(intent);
				} else {
					resultMessage = ErrorMessages.getErrorMessage(status, jsonObject);
				}
			}
		} catch (Exception exception) {
			resultMessage = "\u5173\u6CE8\u5931\u8D25";
			Log.e("PostDetailActivity", "\u5173\u6CE8\u5F02\u5E38", exception);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.followButton.clearAnimation();
		owner.followButton.setEnabled(true);
		try {
			owner.bindBlogHeader();
		} catch (Exception jsonException) {
			jsonException.printStackTrace();
		}
		// Only failures are toasted; the success messages set in doInBackground are not shown
		// here.
		if (status != 200)
			ActivityUtils
					.sendToastBroadcast(owner.getActivity(), resultMessage, false);
		// Clearing the field lets FollowClickListener2 start another task.
		owner.detailHelper = null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		ViewAnimationUtils.playFollowAnimation(owner.followButton);
		owner.followButton.setEnabled(false);
	}
}
