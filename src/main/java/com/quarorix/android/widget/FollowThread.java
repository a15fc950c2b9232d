/*
 * Follows a blog through the follow API on a worker thread and reports back on the UI thread. It
 * sends the domain built from the entry's blog name and parses meta.status from the JSON reply. On
 * HTTP 200 it records analytics events by host fragment type, updates the entry's follow state and
 * broadcasts the change with the blog id. The status and message fields are written here and read
 * by FollowResultRunnable, which the finally block posts even after an exception.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;
import com.quarorix.android.widget.dashboard.DashboardFragment;
import com.quarorix.android.widget.dashboard.FavBlogFragment;
import com.quarorix.android.widget.dashboard.FavPostFragment;
import com.quarorix.android.widget.dashboard.HotBlogFragment;
import com.quarorix.android.widget.dashboard.HotPostFragment;
import com.quarorix.android.widget.dashboard.TagDetailFragment;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class FollowThread extends Thread {
	/**
	 * Stays 0 when the API returned null, which the result runnable treats as a failure.
	 */
	int status;
	/**
	 * Shown by FollowResultRunnable only on failure; on success it is set but not displayed.
	 */
	String message;
	final DashboardItem entry;
	final TopicFollowClickListener owner;
	FollowThread(TopicFollowClickListener owner, DashboardItem entry) {
		this.owner = owner;
		this.entry = entry;
	}
	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		// The API takes the full blog domain, so blog name "abc" is sent as "abc.quarorix.com".
		params.put("blogdomain", entry.blogName + ".quarorix.com");
		try {
			String jsonData = ActivityUtils.requestApi(owner.owner.context, "follow.api", params);
			if (jsonData != null) {
				Log.v("DashboardAdapter", "jasonData:" + jsonData);
				JSONObject json = new JSONObject(jsonData);
				JSONObject meta = json.getJSONObject("meta");
				status = meta.getInt("status");
				if (status == HttpURLConnection.HTTP_OK) {
					ActivityUtils.trackEventSimple("关注总量");
					// Only the first matching fragment type sends a source event; any other
					// fragment type sends just the total count above.
					if(DashboardFragment.class.isInstance(owner.owner.fragment)){ // 关注从dashboard来的
						ActivityUtils.trackEventSimple("博客关注来自dashboard");
					}else if(TagDetailFragment.class.isInstance(owner.owner.fragment)){ // 关注从标签页来的
						ActivityUtils.trackEventSimple("博客关注来自标签页");
					}else if(BlogHomeFragment.class.isInstance(owner.owner.fragment)){
						// getOwnerType values 0 and 1 share one event, and every other value sends
						// the other one.
						if(owner.owner.getOwnerType() != 0 && owner.owner.getOwnerType() != 1){
							ActivityUtils.trackEventSimple("博客关注来自他人博客关注或成员");
						}else{
							ActivityUtils.trackEventSimple("博客关注来自个人博客首页");
						}
					}else if(HotPostFragment.class.isInstance(owner.owner.fragment)){
						ActivityUtils.trackEventSimple("关注来自热门文章页");
					}else if(HotBlogFragment.class.isInstance(owner.owner.fragment)){
						((HotBlogFragment)owner.owner.fragment).isShowAnimating();
					}else if(FavPostFragment.class.isInstance(owner.owner.fragment)){
						if(((FavPostFragment)owner.owner.fragment).isShowAnimating()){
							ActivityUtils.trackEventSimple("博客关注来自猜你喜欢（文章）");
						}else{
							ActivityUtils.trackEventSimple("博客关注来自关注的人的喜欢页");
						}
					}else if(FavBlogFragment.class.isInstance(owner.owner.fragment)){
						if(((FavBlogFragment)owner.owner.fragment).isShowAnimating()){
							ActivityUtils.trackEventSimple("博客关注来自猜你喜欢（用户）");
						}else{
							ActivityUtils.trackEventSimple("博客关注来自关注的人的关注页");
						}
					}
					// followState picks where the new state is recorded: 0 updates the hosting
					// fragment itself, -1 and 1 set followed to 1 in the item JSON, and any other
					// value sets following to true.
					if (entry.followState == 0) {
						((BlogHomeFragment)owner.owner.fragment).setFollowing();
					} else if (entry.followState == -1 || entry.followState == 1) {
						entry.itemJson.put("followed", 1);
					} else {
						entry.itemJson.put("following", true);
					}
					// The broadcast carries following=true and the blog id so receivers for this
					// action can update their own view of the blog.
					Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
					intent.putExtra("following", true);
					intent.putExtra("blogId", entry.blogId);
					owner.owner.context.sendBroadcast(intent);
					this.message = "关注成功";
				}else{
					// For a non-200 status the message comes from ErrorMessages, built from the
					// status and the meta object.
					this.message = ErrorMessages.getErrorMessage(status,meta);
				}
			}
		} catch (Exception e) {
			// Any failure, including a reply without meta or status, replaces the message with a
			// generic follow-failed text.
			this.message = "关注失败";
			Log.e("DashboardAdapter", "关注异常", e);
		} finally {
			// Runs in finally so the followStates entry is cleared even after an exception.
			Activity activity = (Activity)owner.owner.context;
			activity.runOnUiThread(new FollowResultRunnable(this));
		}
	}
}
