/*
 * Click handler for one share option. It records an extra event when shareType is 1, then builds a
 * WeChatFriendShareCallback that reads this listener's context, params and shareType. With an
 * ActionDialog target the dialog is dismissed and the callback runs at once on the stored data.
 * Any other target is cast to WatermarkShareDialog and given the callback, and a default-share
 * event is recorded.
 */
package com.quarorix.android.util;

import android.content.Context;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.quarorix.android.widget.ui.ShareCallback;
import com.quarorix.android.widget.ui.WatermarkShareDialog;

import java.util.Map;

import org.json.JSONObject;

final class ShareToWeChatFriendClickListener implements View.OnClickListener {

    final Context context;
    final Map params;
    final Object target;
    final JSONObject data;
    final int shareType;

    ShareToWeChatFriendClickListener(int shareType, Context context,
            Map params, Object target, JSONObject data) {
        this.shareType = shareType;
        this.context = context;
        this.params = params;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        if (shareType == 1) {
            ActivityUtils.trackEventSimple("账号页更多中分享点击");
        }

        ShareCallback callback = new WeChatFriendShareCallback(this);
        // The ActionDialog must be dismissed before onShared runs, so the dialog is gone before
        // the share starts.
        if (target instanceof ActionDialog) {
            ((ActionDialog) target).dismiss();
            callback.onShared(data);
        } else {
            ((WatermarkShareDialog) target).checkUploadResult(callback);
            ActivityUtils.trackEventSimple("贴纸文章默认分享");
        }
    }

}
