/*
 * Applies a post delete result on the UI thread. It always stops the spinner, restores the delete
 * icon, re-enables the button layout and finally refreshes the adapter. HTTP 200 and 404 both
 * count as deleted: the item leaves dataItems and postsById, onPostBound is called, and a
 * broadcast carries the post id with deletePost true. Any other status shows the message as a
 * toast.
 */
package com.quarorix.android.widget;

import android.content.Intent;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

import java.net.HttpURLConnection;

final class PostDeleteResultRunnable implements Runnable {
	final PostDeleteThread task;
	PostDeleteResultRunnable(PostDeleteThread task) {
		this.task = task;
	}
	@Override
	public final void run() {
		task.parent.entry.likeButton.clearAnimation();
		task.parent.entry.likeButton.setImageResource(R.drawable.dashboard_delete_default);
		task.parent.entry.likeLayout.setEnabled(true);
		
		if (task.status == HttpURLConnection.HTTP_OK || task.status == HttpURLConnection.HTTP_NOT_FOUND) {
			task.parent.parent.adapter.dataItems.remove(task.parent.entry.itemJson);
			task.parent.parent.adapter.postsById.remove(task.parent.entry.postId);
			task.parent.parent.adapter.onPostBound(task.parent.entry.itemJson);
			Intent intent = new Intent("com.quarorix.android.PostThread");
			intent.putExtra("postId", task.parent.entry.postId + "");
			intent.putExtra("deletePost", true);
			task.parent.parent.adapter.context.sendBroadcast(intent);
		} else {
			ActivityUtils.sendToastBroadcast(task.parent.parent.adapter.context, task.message, false);
		}
		task.parent.parent.adapter.notifyDataSetChanged();
	}
}
