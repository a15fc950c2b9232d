/*
 * Click handler for the recommend button. After a login check it logs analytics by tag kind and
 * starts a background thread that sends the recommend request.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class RecommendClickListener2 implements View.OnClickListener {
    final TagDetailFragment fragment;

    RecommendClickListener2(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.ensureLoggedIn()) {
            // Plain tags log one event. Activity tags log a general event plus one more for type 1
            // or type 2, and none extra for other types.
            if (this.fragment.activityTag == null) {
                ActivityUtils.trackEventSimple("标签页推荐按钮点击");
            } else {
                ActivityUtils.trackEventSimple("话题标签页推荐点击");
                if (this.fragment.activityTag.getType() == 1) {
                    ActivityUtils.trackEventSimple("贴纸话题推荐");
                } else if (this.fragment.activityTag.getType() == 2) {
                    ActivityUtils.trackEventSimple("品牌标签推荐");
                }
            }

            (new RecommendRequestThread(this)).start();
        }

    }
}
