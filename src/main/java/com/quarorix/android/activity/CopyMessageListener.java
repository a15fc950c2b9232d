/*
 * Closes the menu dialog and copies the chosen message's text with ActivityUtils.copyWithToast;
 * position is already an index into the adapter's messages array.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.ActivityUtils;

final class CopyMessageListener implements View.OnClickListener {

    final int position;
    final MessageLongClickListener2 parent;

    CopyMessageListener(MessageLongClickListener2 listener, int position) {
        parent = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.dialog.dismiss();
        Message[] messages = parent.activity.adapter.getMessages();
        ActivityUtils.copyWithToast(parent.activity, messages[position].getContent());
    }
}
