/*
 * Deletes a message once the confirm item is chosen. It closes the confirm dialog, removes the
 * message from the adapter and from activity.messages, lowers count and offset by one and
 * refreshes the list. Only then does it start DeleteMessageTask, so the row is gone before the
 * server answers.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ConfirmDeleteListener implements View.OnClickListener {

    final DeleteMessageListener parent;

    ConfirmDeleteListener(DeleteMessageListener listener) {
        parent = listener;
    }

    @Override
    public final void onClick(View view) {
        parent.parent.activity.secondDialog.dismiss();
        Message[] messages = parent.parent.activity.adapter.getMessages();
        // The id is read before removal, because after it the index points at the next message; an
        // id of 42 becomes "42".
        String id = "" + messages[parent.position].getId();

        // Remove message from list
        List<Message> list = new ArrayList<Message>();
        Collections.addAll(list, messages);
        // remove(int) removes by index. The adapter array and activity.messages must keep the same
        // order, or this one index would remove two different messages.
        list.remove(parent.position);
        parent.parent.activity.messages.remove(parent.position);
        Message[] newList = new Message[list.size()];
        list.toArray(newList);

        parent.parent.activity.count--;
        parent.parent.activity.offset--;

        // Update adapter
        parent.parent.activity.adapter.setMessages(newList);
        parent.parent.activity.adapter.notifyDataSetChanged();

        new DeleteMessageTask(parent.parent.activity).execute(id);
    }
}
