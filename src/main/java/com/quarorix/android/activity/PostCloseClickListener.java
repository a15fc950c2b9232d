/*
 * Close handler that finishes PostActivity at once, without the confirmDiscard check the
 * back-button handler makes.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PostCloseClickListener
        implements View.OnClickListener
{
    final PostActivity activity;

    PostCloseClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
