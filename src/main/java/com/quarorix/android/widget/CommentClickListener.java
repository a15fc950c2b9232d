/*
 * Opens the comment list for a dashboard post when its comment control is tapped, reading the
 * post's DashboardItem from the view tag. The comment count, post and blog ids, edit flag,
 * optional selection id and tag, and whether the parent blog id is positive go into intent extras.
 * The activity is then started for a result with the comment list's request code.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.CommentListActivity;
import com.quarorix.android.widget.dashboard.SelectionFragment;

import org.json.JSONException;

final class CommentClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	CommentClickListener(DashboardAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	CommentClickListener(DashboardAdapter adapter, byte b) {
		this(adapter);
	}
	@Override
	public final void onClick(View view) {
		DashboardItem item = (DashboardItem)view.getTag();
		try {
			// getInt and getLong throw JSONException when a key is missing, and the catch below
			// then drops the tap without opening anything.
			int totalNum = item.postJson.getJSONObject("postCount").getInt("responseCount");
			// When the adapter's dashType is 3 and the post has no comments, the adapter's
			// loginPopup menu is shown on the UI thread instead of the list.
			if (totalNum <= 0 && adapter.dashType == 3) {
				Activity activity = (Activity)adapter.context;
				activity.runOnUiThread(new CommentCountRunnable(this));
				return;
			}
			long citeParentBlogId = item.postJson.getLong("citeParentBlogId");
			Intent intent = new Intent();
			intent.putExtra("isEditable", item.manager);
			intent.putExtra("canComment", true);
			intent.putExtra("totalNum", totalNum);
			intent.putExtra("postid", item.postId);
			intent.putExtra("blogid", item.blogId);
			if(SelectionFragment.class.isInstance(adapter.fragment)){
				intent.putExtra("SelectionSeq", ((SelectionFragment)adapter.fragment).getSelectionId());
			}
			if (item.postJson.has("tag")) {
				intent.putExtra("tag", item.postJson.getString("tag"));
			}
			intent.putExtra("recTagPosts", adapter.dashType == 3);
			
			// For example, citeParentBlogId 42 sets hasSyncCmt to true, while 0 or a negative
			// value sets it to false.
			if (citeParentBlogId > 0)
				intent.putExtra("hasSyncCmt", true);
			else
				intent.putExtra("hasSyncCmt", false);
			intent.setClass(adapter.context, CommentListActivity.class);
			((Activity)adapter.context).startActivityForResult(intent, CommentListActivity.REQUEST_CODE);
		} catch (JSONException jsonException) {
		}
	}
}
