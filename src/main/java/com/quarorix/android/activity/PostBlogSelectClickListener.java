/*
 * Toggles the blog selection popup of PostActivity and records a tracking event on every click,
 * whether the popup opens or closes.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.quarorix.android.util.DensityUtils;
import com.netease.mobidroid.DATracker;

final class PostBlogSelectClickListener
        implements View.OnClickListener
{
    final PostActivity activity;
    final LinearLayout layout;

    PostBlogSelectClickListener(PostActivity activity, LinearLayout layout) {
        super();
        this.activity = activity;
        this.layout = layout;
    }

    public final void onClick(View view) {
        DATracker.getInstance().trackEvent("\u53d1\u5e03\u9875\u9762\u9876\u680f\u535a\u5ba2\u9009\u62e9");
        if (activity.blogPopup.isShowing()) {
            activity.blogPopup.dismiss();
        }
        else {
            // Anchored under layout with a negative y offset of 6 dp, converted to pixels by
            // DensityUtils, so the popup sits 6 dp higher than directly below the anchor.
            activity.blogPopup.showAsDropDown(layout, 0, -DensityUtils.dpToPx(6.0F));
        }
    }
}
