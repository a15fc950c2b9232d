/*
 * Share-button click handler that holds a share type, a context, a parameter map, a dialog and the
 * JSON to share. It hands the sharing work to a ShareResultCallback, which reads these fields
 * back.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.ShareCallback;
import com.quarorix.android.widget.ui.WatermarkShareDialog;

import java.util.Map;

import org.json.JSONObject;

final class ShareClickListener2 implements View.OnClickListener {

	ShareClickListener2(int shareType, Context context, Map map, Object dialog,
			JSONObject jsonObject) {
		type = shareType;
		this.context = context;
		params = map;
		this.data = dialog;
		json = jsonObject;
	}

	/**
	 * 点击分享：关闭对话框后直接分享，或交给贴纸分享对话框处理，并记录事件。
	 */
	@Override
	public final void onClick(View v) {
		// Type 1 records an extra click event before the share starts.
		if (type == 1) {
			ActivityUtils.trackEventSimple("\u8d26\u53f7\u9875\u66f4\u591a\u4e2d\u5206\u4eab\u70b9\u51fb");
		}
		ShareCallback shareCallback = new ShareResultCallback(this);
		// data must be an ActionDialog or a WatermarkShareDialog. Any other object fails the cast
		// with ClassCastException.
		if (data instanceof ActionDialog) {
			((ActionDialog) data).dismiss();
			shareCallback.onShared(json);
		} else {
			((WatermarkShareDialog) data).checkUploadResult(shareCallback);
			ActivityUtils.trackEventSimple("\u8d34\u7eb8\u6587\u7ae0\u9ed8\u8ba4\u5206\u4eab");
		}
	}

	final int type;
	final Context context;
	final Map params;
	final Object data;
	final JSONObject json;
}
