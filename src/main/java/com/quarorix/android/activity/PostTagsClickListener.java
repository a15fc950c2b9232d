/*
 * Opens TagsEditorActivity with the current tag text and the id of the blog at blogIndex. Request
 * code 3001 routes the result back to PostActivity.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class PostTagsClickListener implements View.OnClickListener
{
    final PostActivity activity;

    PostTagsClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("tags", activity.tagText);
        intent.putExtra("blogId", activity.blogInfos[activity.blogIndex].getBlogId());
        intent.setClass(activity, TagsEditorActivity.class);
        activity.startActivityForResult(intent, 3001);
    }
}
