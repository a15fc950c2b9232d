package com.quarorix.android.service.websocket;

/**
 * Opens the service's websocket off the main thread.
 */
final class ConnectTask implements Runnable {
	final WebSocketService service;

	ConnectTask(WebSocketService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.startConnection();
	}
}
