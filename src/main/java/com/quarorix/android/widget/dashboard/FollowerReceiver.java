/*
 * Receives follow-state broadcasts and applies them only to the blog this fragment shows, then
 * rebuilds the header from the new following flag.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FollowerReceiver extends BroadcastReceiver {

    final PostDetailFragment fragment;

    FollowerReceiver(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onReceive(Context context, Intent intent) {
        long blogId = intent.getLongExtra("blogId", 0L);
        boolean following = intent.getBooleanExtra("following", false);
        // A missing blogId defaults to 0 and is ignored, so an intent without it never changes
        // state.
        if (blogId != 0L && fragment.blogId == blogId) {
            fragment.following = following;
            fragment.bindBlogHeader();
        }

    }
}
