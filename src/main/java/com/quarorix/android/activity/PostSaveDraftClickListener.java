package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.netease.mobidroid.DATracker;

final class PostSaveDraftClickListener
        implements View.OnClickListener
{
    final PostActivity activity;
    final ActionDialog dialog;

    PostSaveDraftClickListener(PostActivity activity, ActionDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        DATracker.getInstance().trackEvent("\u53d1\u5e03\u9875\u9762\u4e34\u65f6\u4fdd\u5b58");
        // Same flow as the discard listener, except the tracked event differs and the draft is
        // kept.
        activity.exitPost(true, true);
    }
}
