/*
 * Share button handler for the tag detail page: it logs one of three tracking events, chosen by
 * whether the fragment has an activity tag and whether that tag's type is 2, then calls the
 * fragment's isShowAnimating.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class ShareClickListener implements View.OnClickListener {
    final TagDetailFragment fragment;

    ShareClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View listener) {
        if (fragment.activityTag != null) {
            if (fragment.activityTag.getType() == 2) {
                ActivityUtils.trackEventSimple("品牌标签分享");
            } else {
                ActivityUtils.trackEventSimple("话题标签页分享按钮点击");
            }
        } else {
            ActivityUtils.trackEventSimple("标签页分享按钮点击");
        }
        fragment.isShowAnimating();
    }
}
