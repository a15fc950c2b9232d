/*
 * Submits the post only once: the hasSubmitted flag and the disabled button block repeat clicks.
 * It then calls submitPost and saves the chosen blog in the draft store.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;

final class PostSubmitClickListener
        implements View.OnClickListener
{
    final PostActivity activity;

    PostSubmitClickListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!activity.hasSubmitted) {
            activity.hasSubmitted = true;
            view.setClickable(false);
            view.setEnabled(false);
            if (activity.optType.equals("sinaShare")) {
                activity.optType = "new";
            }
            activity.submitPost(true);
            BlogInfo blogInfos[] = VisitorInfo.getBlogInfos();
            try {
                // Stored as "index,blogId", so blogIndex 2 with blog id 42 gives "2,42"; any
                // exception here is swallowed after submitPost has already run.
                activity.draftDb.put("lastpostindex", activity.blogIndex + "," + blogInfos[activity.blogIndex].getBlogId());
            }
            catch(Exception exception) { }
        }
    }
}
