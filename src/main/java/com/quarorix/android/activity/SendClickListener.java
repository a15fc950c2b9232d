/*
 * Sends the reply box text with SendMessageTask2 when the box has text, after recording a tracking
 * event.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class SendClickListener implements View.OnClickListener {

    final MessageReplyActivity activity;

    SendClickListener(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (ActivityUtils.hasText(activity.contentEdit)) {
            // While activity.loading is set, a toast shows instead, nothing is sent and the button
            // is left as it is.
            if (activity.loading) {
                ActivityUtils.showToast(activity, "由于权限设置，无法进行聊天！", false);
                return;
            }

            // Disabled until the task's result, so a second tap cannot send the same text twice.
            activity.sendButton.setEnabled(false);
            ActivityUtils.trackEventSimple("私信对话数");
            new SendMessageTask2(activity).execute(
                    activity.contentEdit.getText().toString());
        }
    }
}
