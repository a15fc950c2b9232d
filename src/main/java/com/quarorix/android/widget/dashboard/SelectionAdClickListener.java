/*
 * Handles a tap on the promotion banner in SelectionFragment's footer: it records the promotion id
 * in the user's clicked list in preferences, opens the promotion URL and reports the click on a
 * background thread through AdClickTrackRunnable.
 */
package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.listener.ThrottledClickListener;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.DashboardItem;

import org.json.JSONException;
import org.json.JSONObject;

final class SelectionAdClickListener extends ThrottledClickListener {
    final SelectionFragment fragment;

    SelectionAdClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        // The banner's tag holds a DashboardItem whose adObject supplies id and content.url;
        // without a tag nothing happens.
        DashboardItem dashboardItem = ((DashboardItem) v.getTag());
        if (dashboardItem != null) {
            ActivityUtils.trackEventSimple("专题推广点击");
            JSONObject json = dashboardItem.adObject;
            try {
                String blogId = json.getString("id");
                String userId = VisitorInfo.getUserId();
                // Visitors without a user id skip the stored list but still open the URL.
                if (!TextUtils.isEmpty(userId)) {
                    // Comma-separated list of clicked promotion ids per user
                    String key = "selection_advertisement_key" + userId;
                    String clickedIds = fragment.preferences.getStringOrDefault(key, null);
                    // Wrapping both sides in commas matches whole ids: for stored "12,345" and id
                    // "34", ",12,345," lacks ",34," so 34 is appended, while id 12 leaves the list
                    // unchanged.
                    if (clickedIds == null) {
                        clickedIds = blogId;
                    } else if (!("," + clickedIds + ",").contains("," + blogId + ",")) {
                        clickedIds = clickedIds + "," + blogId;
                    }
                    fragment.preferences.putString(key, clickedIds);
                }
                ActivityUtils.openUrlSimple(fragment.getActivity(), json.getJSONObject("content").getString("url"));
                new Thread(new AdClickTrackRunnable(this, blogId)).start();
            } catch (JSONException e) {
                // A missing id stops everything; a missing URL stops after the id is stored, so no
                // click is reported.
                e.printStackTrace();
            }
        }
    }
}
