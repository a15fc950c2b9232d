/*
 * Logout callback that holds the logout click listener; both its failure and success callbacks do
 * nothing.
 */
package com.quarorix.android.activity;

import com.netease.urs.event.OnURSLogoutListener;

final class LogoutListener implements OnURSLogoutListener {
	final LogoutClickListener host;

	LogoutListener(LogoutClickListener host) {
		this.host = host;
	}

	@Override
	public final void onLogoutFailed(int code, String message) {
	}

	@Override
	public final void onLogoutSuccess() {
	}
}
