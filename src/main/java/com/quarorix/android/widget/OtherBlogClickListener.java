/*
 * Opens the other participant's blog page when their avatar is tapped, building an http address
 * with the blog name as the subdomain. The adapter attaches it only to private-message rows.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarorix.android.entity.message.BlogInfo;
import com.quarorix.android.util.ActivityUtils;

final class OtherBlogClickListener implements OnClickListener {

    private final MessageListAdapter adapter;
    private final BlogInfo blogInfo;
    
    OtherBlogClickListener(MessageListAdapter adapter, BlogInfo blogInfo) {
        this.adapter = adapter;
        this.blogInfo = blogInfo;
    }

    @Override
    public final void onClick(View v) {
        // Null blog info makes the tap do nothing.
        if (blogInfo != null){
            ActivityUtils.openUrlSimple(adapter.context, "http://"
                    + blogInfo.getBlogName() + ".quarorix.com");
        }
    }
}
