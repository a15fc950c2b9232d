/*
 * Opens a websocket to the API endpoint when the service is started with network available and a
 * visitor token present, and closes it when the service is destroyed. onStart hands the service to
 * a ConnectTask on a new thread, and the socket client is kept in a package-visible field.
 */
package com.quarorix.android.service.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ApiClient;
import com.quarorix.android.util.TitleBarHelper;

import java.net.URI;

import org.java_websocket.drafts.Draft_10;

public class WebSocketService extends Service {
	private static final String TAG = "WebSocketService";
	public static final String SOCKET_HANDLE_CLASS_NAME = "com.quarorix.android.service.websocket.SocketHandle";
	SocketClient socketClient;

	void startConnection() {
		try {
			// Any exception, including a malformed URI, is only logged and leaves socketClient as
			// it was.
			socketClient = new SocketClient(new URI(ApiClient.WEBSOCKET_URL), new Draft_10(), getApplicationContext());
			socketClient.connect();
		} catch (Exception e) {
			// connection failures are logged
			Log.e(TAG, "Failed to start websocket connection", e);
		}
	}

	private void reconnectIfClosed() {
		// Requires socketClient to be non-null, and reconnects only when the existing connection
		// is closed or closing.
		if (socketClient.getConnection().isClosed() || socketClient.getConnection().isClosing()) {
			socketClient.connect();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so callers must start the service instead.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is null if onStart skipped connecting or creating the client failed.
		if (socketClient != null)
			socketClient.close();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// only connect when the check passes and a signed-in token is present
		if (TitleBarHelper.isNetworkAvailable(getApplicationContext()) && !TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
			// onStart runs on the main thread, so the connection is started elsewhere, and each
			// start that passes the check launches another thread.
			new Thread(new ConnectTask(this)).start();
		}
	}
}
