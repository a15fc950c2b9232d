/*
 * Runnable that resets the clicked app row's follow view background to the common item selector;
 * UappOpenListener posts it 500 ms after marking a new entry as read.
 */
package com.quarorix.android.widget;

import com.quarorix.android.R;

final class ItemBackgroundResetTask implements Runnable
{
    final UappOpenListener listener;
    ItemBackgroundResetTask(UappOpenListener uapplistener)
    {
        listener = uapplistener;
    }
    public final void run()
    {
    	listener.holder.followView.setBackgroundResource(R.drawable.common_item_selector);
    }
}
