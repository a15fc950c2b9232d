/*
 * Reacts to a blog spinner's popup showing and dismissing. It shows or hides the given view,
 * switches the arrow icon between its up and down forms, and returns focus to the post input 150
 * ms after dismissal through PostNoticeDelayRunnable.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.BlogSpinnerListener;

final class PostNoticeBarCallback
        implements BlogSpinnerListener
{
    final PostActivity activity;

    final View view;

    PostNoticeBarCallback(PostActivity activity, View view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    public final void onBeforeDismiss() {
        view.setVisibility(View.GONE);
        activity.blogArrow.setImageResource(R.drawable.account_notice_down_selector);
    }

    public final void onShow() {
        ActivityUtils.runOnUiRefresh(activity);
        view.setVisibility(View.VISIBLE);
        activity.blogArrow.setImageResource(R.drawable.account_notice_up_selector);
    }

    public final void onAfterDismiss() {
        // Posted on view, so it runs on the main thread after the delay.
        view.postDelayed(new PostNoticeDelayRunnable(this), 150L);
    }
}
