/*
 * After a login check, opens the group chat screen for the fragment's group, passing the member
 * count, group id and tag name. Before that it records one analytics event chosen by the kind of
 * tag.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.GroupChatActivity;
import com.quarorix.android.util.ActivityUtils;

final class GroupChatClickListener implements View.OnClickListener {
    final TagDetailFragment fragment;

    GroupChatClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.ensureLoggedIn()) {
            // Three cases: no activity tag, an activity tag of type 1, and an activity tag of any
            // other type.
            if (this.fragment.activityTag == null) {
                ActivityUtils.trackEventSimple("普通标签群组浏览");
            } else if (this.fragment.activityTag.getType() == 1) {
                ActivityUtils.trackEventSimple("贴纸话题群组浏览");
            } else {
                ActivityUtils.trackEventSimple("普通话题群组浏览");
            }

            Intent intent = new Intent(this.fragment.getActivity(), GroupChatActivity.class);
            intent.putExtra("from", 4);
            // fragment.group is read without a null check, so a group must exist whenever this
            // listener is clicked.
            intent.putExtra("memberCount", this.fragment.group.getMemberCount());
            // The group id is sent as a String extra, while memberCount keeps whatever type
            // getMemberCount returns.
            intent.putExtra("groupid", String.valueOf(this.fragment.group.getId()));
            intent.putExtra("tagName", this.fragment.tagName);
            this.fragment.startActivity(intent);
        }

    }
}
