/*
 * Forwards a tap to the adapter's openBlog, passing the notice and list position fixed when the
 * listener was built for that row.
 */
package com.quarorix.android.widget;

import android.view.View;

final class FirstItemActionClickListener implements View.OnClickListener
{

    final BlogNotice item;
    final BlogNoticesItemAdapter owner;
    final int position;

    FirstItemActionClickListener(BlogNoticesItemAdapter b, BlogNotice n, int pos)
    {
        owner = b;
        item = n;
        position = pos;
    }

    @Override
    public void onClick(View view)
    {
        owner.openBlog(item, position);
    }
}
