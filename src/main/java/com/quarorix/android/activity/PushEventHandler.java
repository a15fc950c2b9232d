package com.quarorix.android.activity;

import com.quarorix.android.entity.VisitorInfo;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;

final class PushEventHandler implements EventHandler {
	final LogoutClickListener host;

	PushEventHandler(LogoutClickListener host) {
		this.host = host;
	}

	@Override
	public final void processEvent(Event event) {
		// Both keys end in the current visitor's email, so only that account's bind flag and
		// timestamp are removed.
		host.activity.cacheDb.remove("quarorix.163.com.bindpusher" + VisitorInfo.getEmail());
		host.activity.cacheDb.remove("quarorix.163.com.bindpusher.timestamp" + VisitorInfo.getEmail());
	}
}
