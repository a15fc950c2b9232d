/*
 * Passes the captured notice and row position to the owning adapter's openNoticePost when tapped;
 * which view was tapped plays no part.
 */
package com.quarorix.android.widget;

import android.view.View;

final class SecondItemActionClickListener implements View.OnClickListener
{

    final BlogNotice item;
    final BlogNoticesItemAdapter owner;
    final int position;

    SecondItemActionClickListener(BlogNoticesItemAdapter b, BlogNotice n, int pos)
    {
        owner = b;
        item = n;
        position = pos;
    }

    @Override
    public void onClick(View view)
    {
        owner.openNoticePost(item, position);
    }
}
