/*
 * Deletes a post through the postDel API on a worker thread, sending the post and blog ids, and
 * reads meta.status from the JSON reply. On 200 or 404 it removes the cached dashboard item and
 * the post's items from AccountDb. Otherwise it keeps an error message for the result runnable,
 * which the finally block posts to the UI thread in every case.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.util.Log;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PostDeleteThread extends Thread {
	int status;
	String message;
	final DeleteConfirmListener parent;
	PostDeleteThread(DeleteConfirmListener parent) {
		this.parent = parent;
	}
	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("postid", String.valueOf(parent.entry.postId));
		params.put("blogid", String.valueOf(parent.entry.blogId));
		try {
			String jsonData = ActivityUtils.requestApi(parent.parent.adapter.context, "postDel.api", params);
			if (jsonData != null) {
				Log.v("DashboardAdapter", "jasonData:" + jsonData);
				JSONObject json = new JSONObject(jsonData);
				JSONObject meta = json.getJSONObject("meta");
				status = meta.getInt("status");
				if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NOT_FOUND) {
					this.message = ErrorMessages.getErrorMessage(status,meta);
				} else {
					//删除post缓存
					String key = parent.entry.itemJson.getString("eventId");
					if(Long.parseLong(key) == 0){
						key = String.valueOf(parent.entry.postId);
					}
					AccountDb.deleteDashboardItem(parent.parent.adapter.context, key);
					AccountDb.deleteItemsByPost(parent.parent.adapter.context, parent.entry.postId+"");
				}
			}
		} catch (Exception e) {
			// Any exception, including a non-numeric eventId, sets a retry message; status keeps
			// whatever value was parsed, or 0 if none was.
			this.message = "删除失败,请重试!";
			Log.e("DashboardAdapter", "获取postDel.api删除数据出错", e);
		} finally {
			Activity activity = (Activity)parent.parent.adapter.context;
			activity.runOnUiThread(new PostDeleteResultRunnable(this));
		}
	}
}
