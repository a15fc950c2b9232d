/*
 * Click handler for the publish button. After a login check it starts the post screen. For tags
 * that are not type 1 it may first show the publish tip popup instead.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.PublishTipPopup;

final class ActivityPublishClickListener implements View.OnClickListener {
    final TagDetailFragment fragment;

    ActivityPublishClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.ensureLoggedIn()) {
            // This fixed tag name goes straight to code 4; every other tag goes through the tip
            // check.
            if ("微视频".equalsIgnoreCase(this.fragment.tagName)) {
                this.fragment.startPostActivity(4);
            } else {
                // Type 1 activity tags never see the tip. Otherwise, while VisitorInfo asks for
                // it, the popup is anchored at the bottom centre of joinLayout (81 is
                // Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL). This click then starts no post.
                if ((this.fragment.activityTag == null || this.fragment.activityTag.getType() != 1) && VisitorInfo.needShowActivityPublishTip()) {
                    (new PublishTipPopup(this.fragment.getActivity(), this.fragment.group == null ? false : true)).showAtLocation(this.fragment.joinLayout, 81, 0, 0);
                    VisitorInfo.closeActivityPublishTip();
                } else {
                    this.fragment.startPostActivity(2);
                }
            }
        }

    }
}
