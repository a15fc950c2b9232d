/*
 * Click handler for an ActionDialog choice on the post screen: it closes the dialog, records a
 * tracking event, then leaves the post screen through exitPost.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;
import com.netease.mobidroid.DATracker;

final class PostDiscardClickListener
        implements View.OnClickListener
{
    final PostActivity activity;
    final ActionDialog dialog;

    PostDiscardClickListener(PostActivity activity, ActionDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        DATracker.getInstance().trackEvent("\u53d1\u5e03\u9875\u9762\u653e\u5f03");
        // The dialog is dismissed before tracking. The save-draft listener passes true instead of
        // false.
        activity.exitPost(false, true);
    }
}
