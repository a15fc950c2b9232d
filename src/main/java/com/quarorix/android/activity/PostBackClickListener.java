/*
 * Back button handler that finishes PostActivity only when confirmDiscard returns false; otherwise
 * the activity stays open.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PostBackClickListener
        implements android.view.View.OnClickListener
{
    final PostActivity activity;

    PostBackClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!activity.confirmDiscard()) {
            activity.finish();
        }
    }
}
