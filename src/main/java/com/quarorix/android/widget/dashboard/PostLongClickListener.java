/*
 * Long-click handler for posting to the tag. After a login check, one fixed tag name starts the
 * post screen with code 4. Type 1 activity tags and a second fixed name start it with code 2.
 * Every other tag gets an ActionDialog with a text icon and a video icon.
 */
package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class PostLongClickListener implements View.OnLongClickListener {
    final TagDetailFragment fragment;

    PostLongClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.fragment.ensureLoggedIn()) {
            // The name comparisons ignore case; this check comes before the activity-tag check, so
            // it wins if both apply.
            if ("微视频".equalsIgnoreCase(this.fragment.tagName)) {
                this.fragment.startPostActivity(4);
            } else if ((this.fragment.activityTag != null && this.fragment.activityTag.getType() == 1) || "App首页交给你".equalsIgnoreCase(this.fragment.tagName)) {
                this.fragment.startPostActivity(2);
            } else {
                ActivityUtils.trackEventSimple("话题标签页参与话题点击");
                // One general analytics event is sent every time; a second event whose name embeds
                // selectionSeq is sent only when selectionSeq is non-empty.
                if (!TextUtils.isEmpty(this.fragment.selectionSeq)) {
                    ActivityUtils.trackEventSimple("新第" + this.fragment.selectionSeq + "期精选话题参与点击量");
                }

                final ActionDialog dialog = new ActionDialog(this.fragment.getActivity());
                // Each icon's listener holds this handler and the dialog, so it can reach the
                // fragment and dismiss the dialog after choosing.
                View layout = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.tag_post, null);
                layout.findViewById(R.id.text_post_icon).setOnClickListener(new TextPostClickListener(this, dialog));
                layout.findViewById(R.id.video_post_icon).setOnClickListener(new VideoPostClickListener(this, dialog));
                dialog.addCustomItem(layout);
                dialog.showDialog();
            }
        }

        // Returns true even when the login check fails, so the long click is always consumed and
        // no normal click follows it.
        return true;
    }
}
