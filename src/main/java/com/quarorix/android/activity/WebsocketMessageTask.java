/*
 * Handles one websocket intent in the background through ActivityUtils.handleIntent. Back on the
 * UI thread, it notifies MessageListener of new messages when that call returned true, then
 * refreshes the activity's new-message tip. The intent must be the first execute argument, as
 * TabHomeWebsocketReceiver passes it.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.quarorix.android.service.websocket.MessageListener;
import com.quarorix.android.util.ActivityUtils;

final class WebsocketMessageTask extends AsyncTask<Object, Object, Boolean> {
	final TabHomeActivity activity;

	private WebsocketMessageTask(TabHomeActivity activity) {
		this.activity = activity;
	}

	WebsocketMessageTask(TabHomeActivity activity, byte dummy) {
		this(activity);
	}

	private Boolean handleMessage(Object[] params) {
		Intent intent = (Intent)params[0];
		return ActivityUtils.handleIntent(intent, activity);
	}

	private void onMessageHandled(Boolean handled){
		super.onPostExecute(handled);
		if (handled.booleanValue()) {
			MessageListener.notifyNewMessages(activity);
		}
		activity.updateNewMsgTip();
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return handleMessage(params);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		onMessageHandled(result);
	}
	
}
