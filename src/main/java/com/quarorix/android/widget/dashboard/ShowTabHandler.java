/*
 * Handler that answers message code 0, the code ContentChangeObserver sends, by calling
 * loadUploadQueue(true); it ignores every other code.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.os.Message;

final class ShowTabHandler extends Handler {
	final DashboardFragment fragment;
	
	ShowTabHandler(DashboardFragment dashboardFragment)
	{
		super();
		fragment = dashboardFragment;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
		    fragment.loadUploadQueue(true);
		    break;
		}
	}
}
