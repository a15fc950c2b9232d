/*
 * Finishes a blog binding on a worker thread by sending the collected token map to the connect
 * API, refreshing visitor info and closing the bind screen with RESULT_OK.
 */
package com.quarorix.android.activity;

import android.app.Activity;

import com.quarorix.android.util.ActivityUtils;

import java.util.Map;

final class BindConnectRunnable implements Runnable
{

	final MBlogBindCallback holder;
	final Map param;

	BindConnectRunnable(MBlogBindCallback mBlogBindCallback, Map map) {
		holder = mBlogBindCallback;
		param = map;
	}

	@Override
	public final void run() {
		// The connect request is sent first, so the visitor info refreshed next can reflect the
		// new binding.
		ActivityUtils.requestApi(holder.activity, "connect.api", param);
		ActivityUtils.refreshVisitorInfoAsync(holder.activity);
		holder.activity.setResult(Activity.RESULT_OK);
		holder.activity.finish();
	}
}
