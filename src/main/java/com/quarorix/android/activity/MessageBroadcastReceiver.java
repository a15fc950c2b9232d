/*
 * Handles websocket message broadcasts for MessageReplyActivity. When the JSON "message" extra has
 * a non-null msgId, it starts FetchNewMessageTask with that id.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

final class MessageBroadcastReceiver extends BroadcastReceiver {

    final MessageReplyActivity activity;

    MessageBroadcastReceiver(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.quarorix.android.service.websocket.MessageListener".equals(intent.getAction())) {
            try {
                String json = intent.getStringExtra("message");
                if (json != null) {
                    JSONObject payload = new JSONObject(json);
                    if (!payload.isNull("msgId")) {

                        // Load message with msgId
                        new FetchNewMessageTask(activity).execute(payload.getLong("msgId"));
                    }
                }
            } catch (Exception e) {
                // Bad JSON or a msgId that is not a number is printed and dropped, so one broken
                // broadcast does not stop later ones.
                e.printStackTrace();
            }
        }
    }
}
