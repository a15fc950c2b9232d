package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class PostCopyrightClickListener
        implements View.OnClickListener
{
    final PostActivity activity;

    PostCopyrightClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("copyrightValue", activity.copyrightStatement);
        intent.setClass(activity, CopyrightStatementListActivity.class);
        // Request code 2001 tags the returned result. The activity's result handling must match
        // it.
        activity.startActivityForResult(intent, 2001);
    }
}
