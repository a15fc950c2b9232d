/*
 * Binds a notice and row position to a view click and delegates it to openNoticePost on the
 * adapter that created the listener.
 */
package com.quarorix.android.widget;

import android.view.View;

final class ThirdItemActionClickListener implements View.OnClickListener
{

    final BlogNotice item;
    final BlogNoticesItemAdapter owner;
    final int position;

    ThirdItemActionClickListener(BlogNoticesItemAdapter b, BlogNotice n, int pos)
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
