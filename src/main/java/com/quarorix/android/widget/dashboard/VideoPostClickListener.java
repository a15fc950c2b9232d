/*
 * Video icon in the posting dialog built by PostLongClickListener: starts the post screen with
 * code 4, then closes that dialog.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class VideoPostClickListener implements View.OnClickListener {
    final PostLongClickListener parent;
    final ActionDialog dialog;

    VideoPostClickListener(PostLongClickListener parent, ActionDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Code 4 is also what the long-click handler uses directly for its first fixed tag name.
        this.parent.fragment.startPostActivity(4);
        this.dialog.dismiss();
    }
}
