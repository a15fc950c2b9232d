/*
 * Works the same as FollowPerformClickListener: it closes the dialog, logs the same tracking event
 * and calls performClick on the fragment's followButton, reusing whatever listener that button
 * has.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class FollowPerformClickListenerCopy implements View.OnClickListener {

    final PostDetailFragment fragment;
    final ActionDialog dialog;

    FollowPerformClickListenerCopy(PostDetailFragment fragmentIn, ActionDialog dialogIn) {
        fragment = fragmentIn;
        dialog = dialogIn;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        ActivityUtils.trackEventSimple("单日志页面顶栏关注点击");
        fragment.followButton.performClick();
    }
}
