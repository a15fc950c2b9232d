/*
 * Handles WatermarkShareDialog's upload-state messages on the looper of the thread that created
 * the dialog. Success and failure both close the dialog: success then passes shareParams to the
 * callback, and failure shows a toast. An uploading message schedules a timeout ten seconds later,
 * which cancels the loading dialog and shows a toast.
 */
package com.quarorix.android.widget.ui;

import android.os.Handler;
import android.os.Message;

import com.quarorix.android.util.ActivityUtils;

final class ShareHandler extends Handler {
	final WatermarkShareDialog dialog;
	ShareHandler(WatermarkShareDialog dialog) {
		super();
		this.dialog = dialog;
	}
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case WatermarkShareDialog.MSG_SUCCESS: // 成功
			// Without a callback, a success message does nothing and leaves the dialog open.
			if(dialog.callback!=null) {
				dialog.dismiss();
				dialog.callback.onShared(dialog.shareParams);
			}
			break;
		case WatermarkShareDialog.MSG_FAILURE: // 失败
			dialog.dismiss();
			ActivityUtils.sendToastBroadcast(dialog.context, "文章未发布成功，无法分享", false);
			break;
		
		case WatermarkShareDialog.MSG_UPLOADING: // 上传中
			dialog.handler.sendEmptyMessageDelayed(WatermarkShareDialog.MSG_TIMEOUT, 10000);
			break;
			
		case WatermarkShareDialog.MSG_TIMEOUT: // 超时
			dialog.loadingDialog.cancel();
			ActivityUtils.sendToastBroadcast(dialog.context, "分享失败,请重试", false);
			break;
		}
	}
}
