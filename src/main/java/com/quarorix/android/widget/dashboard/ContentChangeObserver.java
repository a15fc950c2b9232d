/*
 * Turns content-change notifications into message code 0 on the dashboard fragment's handler.
 * ShowTabHandler answers that code by calling loadUploadQueue(true).
 */
package com.quarorix.android.widget.dashboard;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
	final DashboardFragment fragment;
	
    public ContentChangeObserver(DashboardFragment dashboardFragment, Handler handler)
	{
    	super(handler);
    	fragment = dashboardFragment;
	}

	@Override
	public final void onChange(boolean selfChange)
	{
	    super.onChange(selfChange);
	    fragment.handler.sendEmptyMessage(0);
	}

	
}
