/*
 * Ties a click to a pager position fixed at construction and, on each click, passes that position
 * to PostActivity.setAllowViewState.
 */
package com.quarorix.android.listener;

import android.view.View;

import com.quarorix.android.activity.PostActivity;

public final class PostPageClickListener implements View.OnClickListener {
    private PostActivity activity;
    private int position;
    private int index;

    private PostPageClickListener(PostActivity activity) {
        this.activity = activity;
    }

    public PostPageClickListener(PostActivity activity, int position, int index) {
        this.activity = activity;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        activity.setAllowViewState(this.position);
    }
}
