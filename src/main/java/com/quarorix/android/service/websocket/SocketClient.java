/*
 * WebSocketClient subclass that logs opens, closes and errors under one tag and hands each text
 * message, with the context it was built with, to its own MessageListener.
 */
package com.quarorix.android.service.websocket;

import android.content.Context;
import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Websocket connection of WebSocketService. Each message is saved and broadcast the way
 * MessageListener handles a message with a count.
 */
final class SocketClient extends WebSocketClient {
	private static final String TAG = "SocketClient";
	private final Context context;
	/**
	 * One listener per connection; each new SocketClient gets a new one.
	 */
	private final MessageListener listener = new MessageListener();

	SocketClient(URI uri, Draft draft, Context context) {
		super(uri, draft);
		this.context = context;
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		Log.v(TAG, "open " + getURI());
	}

	@Override
	public void onMessage(String message) {
		// Called on the websocket library's own connection thread, not the main thread.
		listener.handleMessageWithCount(context, message);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Log.v(TAG, "close " + code + " " + reason);
	}

	@Override
	public void onError(Exception e) {
		Log.e(TAG, "error", e);
	}
}
