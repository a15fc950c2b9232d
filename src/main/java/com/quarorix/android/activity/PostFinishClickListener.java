/*
 * Finishes PostActivity on click, with no confirmation or saving step.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PostFinishClickListener implements View.OnClickListener
{
    final PostActivity activity;

    PostFinishClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
