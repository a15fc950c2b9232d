/*
 * Applies the create request's outcome on the UI thread. On status 200 it finds the app entry with
 * the holder's blog id and sets its status to 0; otherwise it shows the thread's message through a
 * toast broadcast. The adapter is refreshed in both cases.
 */
package com.quarorix.android.widget;

import com.quarorix.android.entity.UappInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.Iterator;

final class UappCreateResultTask
    implements Runnable
{
    final UappCreateThread thread;
    UappCreateResultTask(UappCreateThread uappCreateThread)
    {
    	thread = uappCreateThread;
    }
    public final void run()
    {
        if (thread.status == 200)
        {
            // Linear search that stops at the first match; if no entry matches, nothing is
            // changed.
            Iterator<UappInfo> iterator = thread.listener.parent.adapter.uappData.getUappInfos().iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                UappInfo uappinfo = iterator.next();
                if (uappinfo.getBlogId() == thread.listener.parent.holder.uappInfo.getBlogId())
                {
                    uappinfo.setStatus(0);
                    break;
                }
            } while (true);
        } else
        {
            ActivityUtils.sendToastBroadcast(thread.listener.parent.adapter.activity, thread.message, false);
        }
        // Runs on both paths so the row is redrawn after either outcome.
        thread.listener.parent.adapter.notifyDataSetChanged();
    }
}
