/*
 * Keeps the follower list in step with follow changes broadcast elsewhere. It looks up the entry
 * by blog id in the adapter's followed map, updates its following flag and redraws the list.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.entity.UserFollowed;

final class FollowStateReceiver extends BroadcastReceiver {
    final BlogFollowerActivity activity;

    FollowStateReceiver(BlogFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long blogId = intent.getLongExtra("blogId", 0);
        // A missing blogId reads as 0 and is ignored. The map is keyed by the id's decimal string,
        // so blog 42 is looked up as "42".
        if (blogId != 0 && activity.adapter.getFollowedMap().containsKey(String.valueOf(blogId))) {
            UserFollowed user = activity.adapter.getFollowedMap().get(String
                    .valueOf(blogId));
            // An absent following extra reads as false, which marks the user as not followed.
            user.setFollowing(intent.getBooleanExtra("following", false));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
