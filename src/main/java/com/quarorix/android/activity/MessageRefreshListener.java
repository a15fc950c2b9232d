package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

/**
 * Responds to pull-to-refresh on the message list by resetting the paging flags and starting a new
 * MessageLoadTask.
 */
final class MessageRefreshListener implements RefreshCallback
{

	final AllMessageActivity activity;

	MessageRefreshListener(AllMessageActivity allMessageActivity) {
		activity = allMessageActivity;
	}

	@Override
	public final void onRefresh() {
		// The flags are cleared only when the network is up; offline, the load still starts with
		// the old flags.
		if (ActivityUtils.isNetworkAvailable()) {
			if (activity.hasLoaded) {
				activity.hasLoaded = false;
			}
			activity.hasMoreData = false;
		}
		// An analytics event is logged on every refresh, whatever the network state.
		ActivityUtils.trackEventSimple("消息中心浏览");
		(new MessageLoadTask(activity, (byte) 0)).execute();
	}
}
