/*
 * Runnable that resets the clicked row's follow view background to the common item selector;
 * BlogHomeOpenListener posts it 500 ms after marking a new blog as read.
 */
package com.quarorix.android.widget;

import com.quarorix.android.R;

final class BlogHomeItemResetTask implements Runnable
{
    final BlogHomeOpenListener listener;
    BlogHomeItemResetTask(BlogHomeOpenListener uapplistener)
    {
        listener = uapplistener;
    }
    public final void run()
    {
    	listener.holder.followView.setBackgroundResource(R.drawable.common_item_selector);
    }
}
