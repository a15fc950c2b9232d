/*
 * Opens a blog's web page on click, building a plain http address with the blog name as the
 * subdomain.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarorix.android.entity.message.BlogInfo;
import com.quarorix.android.util.ActivityUtils;

final class BlogInfoClickListener implements OnClickListener {

    private final MessageListAdapter adapter;
    private final BlogInfo blogInfo;
    
    BlogInfoClickListener(MessageListAdapter adapter, BlogInfo blogInfo) {
        this.adapter = adapter;
        this.blogInfo = blogInfo;
    }

    @Override
    public final void onClick(View v) {
        // The adapter passes null when a message has no blog info for this side, and then the
        // click does nothing.
        if (blogInfo != null){
            ActivityUtils.openUrlSimple(adapter.context, "http://"
                    + blogInfo.getBlogName() + ".quarorix.com");
        }
    }
}
