/*
 * Menu action that dismisses its ActionDialog, records a tracking event, then simulates a tap on
 * the fragment's followButton so that the button's own follow logic runs.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class FollowPerformClickListener implements View.OnClickListener {

    final PostDetailFragment fragment;
    final ActionDialog dialog;

    FollowPerformClickListener(PostDetailFragment fragmentIn, ActionDialog dialogIn) {
        fragment = fragmentIn;
        dialog = dialogIn;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        ActivityUtils.trackEventSimple("单日志页面顶栏关注点击");
        fragment.followButton.performClick();
    }
}
