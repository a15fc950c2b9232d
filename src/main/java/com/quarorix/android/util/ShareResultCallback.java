/*
 * Completes a share started by ShareClickListener2. It reads that listener's context, params and
 * type, shares the content, and then records analytics events chosen by the type.
 */
package com.quarorix.android.util;

import com.quarorix.android.entity.ActivityTag;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.ShareCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResultCallback implements ShareCallback {

	ShareResultCallback(ShareClickListener2 listener) {
		parent = listener;
	}

	/**
	 * 分享内容并记录分享事件；若内容的话题包含贴纸活动的话题，再记录一次贴纸话题分享事件。
	 */
	@Override
	public final void onShared(JSONObject jsonObj) {
		try {
			ActivityUtils.shareContent(parent.context, parent.params, jsonObj, 0, 2,
					parent.type);
			// Exactly one branch runs. Types 1, 7 and 8 have their own events, and any other type,
			// such as 3, gets the fallback event. Type 8 also sends params' seq with a session
			// event, then adds a second event chosen by whether params' type is "1".
			if (parent.type == 1) {
				ActivityUtils.trackEventSimple("\u535a\u5ba2\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a");
			} else if (parent.type == 7) {
				ActivityUtils.trackEventSimple("Daily\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a");
			} else if (parent.type == 8) {
				ActivityUtils.trackEventWithSession("\u4e13\u9898\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a",
						(String) parent.params.get("seq"));
				if ("1".equals(parent.params.get("type")))
					ActivityUtils.trackEventSimple("\u8fbe\u4eba\u4e13\u9898\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a");
				else
					ActivityUtils.trackEventSimple("\u5185\u5bb9\u4e13\u9898\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a");
			} else {
				ActivityUtils.trackEventSimple("\u65e5\u5fd7\u5206\u4eab\u5230\u65b0\u6d6a\u5fae\u535a");
			}
			if (jsonObj != null && jsonObj.has("tag")
					&& VisitorInfo.getWatermarkActivities() != null) {
				Iterator<ActivityTag> iterator = VisitorInfo.getWatermarkActivities().iterator();
				while (iterator.hasNext()) {
					ActivityTag activityTag = iterator.next();
					// The tag text is matched by substring. The break stops after the first
					// matching activity, so at most one extra event is recorded.
					if (jsonObj.getString("tag").indexOf(activityTag.getTagName()) >= 0) {
						ActivityUtils.trackEventSimple("\u8d34\u7eb8\u8bdd\u9898\u6587\u7ae0\u5206\u4eab");
						break;
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the remaining steps and is only printed.
			e.printStackTrace();
		}
	}

	final ShareClickListener2 parent;
}
