/*
 * Share callback that calls ActivityUtils.shareContent with the creating listener's context,
 * params and shareType, passing mode 1 and target 1. Afterwards it logs an event chosen by
 * shareType: 1, 7 and 8 each have their own event, and any other value falls through to the last
 * branch. Type 8 also logs a session event using params "seq" and an event based on params "type".
 * A watermark-topic event follows when the data's tag contains an activity tag name.
 */
package com.quarorix.android.util;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.ShareCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class WeChatMomentsShareCallback implements ShareCallback {

    final ShareToWeChatMomentsClickListener listener;

    WeChatMomentsShareCallback(ShareToWeChatMomentsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onShared(JSONObject data) {
        try {
            // 1 = moments, 1 = WeChat
            ActivityUtils.shareContent(listener.context, listener.params, data,
                    1, 1, listener.shareType);
            if (listener.shareType == 1) {
                ActivityUtils.trackEventSimple("博客分享到微信朋友圈");
            } else if (listener.shareType == 7) {
                ActivityUtils.trackEventSimple("Daily分享到微信朋友圈");
            } else if (listener.shareType == 8) {
                ActivityUtils.trackEventWithSession("专题分享到微信朋友圈", (String) listener.params.get("seq"));
                // A "type" of "1" selects the first event. Null, missing or any other string
                // selects the second, and a non-String value fails the cast.
                if ("1".equals((String) listener.params.get("type"))) {
                    ActivityUtils.trackEventSimple("达人专题分享到微信朋友圈");
                } else {
                    ActivityUtils.trackEventSimple("内容专题分享到微信朋友圈");
                }
            } else {
                ActivityUtils.trackEventSimple("日志分享到微信朋友圈");
            }

            if (data != null && data.has("tag") && VisitorInfo.getWatermarkActivities() != null) {
                for (ActivityTag at : VisitorInfo.getWatermarkActivities()) {
                    // indexOf >= 0 means the tag name appears anywhere in the tag. After the first
                    // match the loop breaks, so the event is counted once per share.
                    if (data.getString("tag").indexOf(at.getTagName()) >= 0) {
                        ActivityUtils.trackEventSimple("贴纸话题文章分享");
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            // Errors from getString land here and are printed; the share call has already run by
            // then.
            e.printStackTrace();
        }
    }

}
