/*
 * Calls the logout API once, without retry, and reads the meta status from the response. The
 * visitor info is cleared whatever the outcome.
 */
package com.quarorix.android.activity;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import org.json.JSONObject;

final class LogoutRunnable implements java.lang.Runnable {
	final LogoutClickListener host;

	LogoutRunnable(LogoutClickListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		String ret = ActivityUtils.requestApiNoRetry(host.activity, "logout.api");

		// A null or malformed response, or a missing meta status, is swallowed, and the status
		// value is never used.
		try {
			JSONObject json = new JSONObject(ret).getJSONObject("meta");
			json.getInt("status");
		} catch (Exception e) {
		} finally {
			// Placed in finally so local login state is dropped even when the request or the
			// parsing fails.
			VisitorInfo.destroy();
		}
	}
}
