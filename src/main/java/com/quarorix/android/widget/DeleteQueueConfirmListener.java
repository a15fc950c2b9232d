package com.quarorix.android.widget;

import android.net.Uri;
import android.view.View;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;
import com.mixin.helper.media.VideoConverter;

/**
 * Handles the confirm tap for deleting a queued post: its stored row (the feed hears of it), and for
 * a video the file its videoUrl names. The dialog is dismissed before the deletion runs.
 */
final class DeleteQueueConfirmListener implements View.OnClickListener {
	final ActionDialog dialog;
	final DeleteQueueClickListener parent;
	final DashboardItem item;
	
	DeleteQueueConfirmListener(final DeleteQueueClickListener parent, final ActionDialog dialog, final DashboardItem item) {
		this.parent = parent;
		this.dialog = dialog;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The delete button stays disabled while the deletion runs and is re-enabled whether it
		// succeeds or fails.
		item.likeButton.setEnabled(false);
		if ((item.postType != 4 || VideoConverter.deleteVideoFile(Uri.parse(item.itemJson.optString("videoUrl")).getPath()))
				&& AccountDb.deleteUserSaveById(parent.adapter.context, item.queueId) > 0) {
			parent.adapter.updateProgress(item.queueId, 0, true);
		} else {
			ActivityUtils.sendToastBroadcast(parent.adapter.context, "删除失败", false);
		}
		item.likeButton.setEnabled(true);
	}
}
