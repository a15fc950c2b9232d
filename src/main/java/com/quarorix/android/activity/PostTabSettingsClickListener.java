/*
 * Records a tracking event, then switches the post screen's ViewPager to page 1 with a smooth
 * scroll.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

final class PostTabSettingsClickListener implements View.OnClickListener
{
    final PostActivity activity;

    PostTabSettingsClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        DATracker.getInstance().trackEvent("\u53d1\u5e03\u9875\u9762\u8bbe\u7f6e");
        activity.viewPager.setCurrentItem(1, true);
    }
}
