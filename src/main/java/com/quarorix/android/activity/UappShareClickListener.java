/*
 * On each click, collects the browser activity's share URL, image URL, nick name and description
 * into a map under url, img, nickName and description. The map is passed to
 * ActivityUtils.buildShareDialog. The fields are read at click time, so later changes to them are
 * picked up.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class UappShareClickListener implements View.OnClickListener {
	final UappBrowerActivity activity;
	UappShareClickListener(UappBrowerActivity uappBrowerActivity) {
		activity = uappBrowerActivity;
	}
	@Override
	public final void onClick(View view) {
		Map<String, String> shareMap = new HashMap<String, String>();
        shareMap.put("url", activity.shareUrl);
        shareMap.put("img", activity.imageUrl);
        shareMap.put("nickName", activity.nickName);
        shareMap.put("description", activity.description);
        ActivityUtils.buildShareDialog(activity, shareMap);
	}
}
