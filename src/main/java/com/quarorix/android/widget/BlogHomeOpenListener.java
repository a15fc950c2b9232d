/*
 * Click handler for a blog row that opens BlogHomeActivity for the holder's blog id, first marking
 * the row as read if the data reports it as a newly followed blog.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.quarorix.android.activity.BlogHomeActivity;

final class BlogHomeOpenListener implements View.OnClickListener
{
    final UappAdapter adapter;
    final int position;
	final BlogItemHolder3 holder;
	BlogHomeOpenListener(UappAdapter uappAdapter, int i, BlogItemHolder3 blogItemHolder)
    {
    	adapter = uappAdapter;
        position = i;
		holder = blogItemHolder;
    }

    public final void onClick(View view)
    {
        // For a new entry, the read state is recorded immediately, while the background reset is
        // delayed 500 ms on a Handler bound to the calling thread's looper.
        if (adapter.uappData.isNewFollowBlog(position))
        {
            adapter.uappData.readNewFollowBlog(position);
            (new Handler()).postDelayed(new BlogHomeItemResetTask(this), 500L);
        }
        Intent intent = new Intent(adapter.activity, BlogHomeActivity.class);
        // The blog id comes from the holder's current blog info, not from position.
        intent.putExtra("blogId", holder.blogInfo.getBlogId());
        adapter.activity.startActivity(intent);
    }
}
