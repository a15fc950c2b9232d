/*
 * Opens MBlogBindActivity with the website's site type and the blog's id when the blog role is 1
 * or 10; any other role gets a fixed toast instead. It makes the same check and takes the same
 * action as PostBindClickListener.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.util.ActivityUtils;

final class PostSyncClickListener
        implements View.OnClickListener
{
    final PostActivity activity;
    final BlogInfo blogInfo;
    final ShareWebsite website;

    PostSyncClickListener(PostActivity activity, BlogInfo blogInfo, ShareWebsite website) {
        super();
        this.activity = activity;
        this.blogInfo = blogInfo;
        this.website = website;
    }

    public final void onClick(View view) {
        // The toast shows only when both comparisons fail, so exactly roles 1 and 10 get through.
        if (blogInfo.getRole() != 1 && blogInfo.getRole() != 10) {
            ActivityUtils.showToast(activity, "\u60a8\u4e0d\u662f\u8be5\u535a\u5ba2\u7ba1\u7406\u5458\uff0c\u65e0\u6cd5\u8fdb\u884c\u540c\u6b65\u8bbe\u7f6e\uff01", false);
        }
        else {
            MBlogBindActivity.start(activity, website.getSiteType(), blogInfo.getBlogId());
        }
    }
}
