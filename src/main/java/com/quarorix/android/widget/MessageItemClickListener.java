/*
 * Handles a tap on a message row's content area. It opens the group chat screen for type 1 and the
 * private reply screen otherwise, passing the conversation's ids and display data as intent
 * extras. The message is looked up again from the adapter by its index. The group and the user's
 * own BlogInfo come from the values captured when the row was bound.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarorix.android.activity.GroupChatActivity;
import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.entity.message.BlogInfo;
import com.quarorix.android.entity.message.Group;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.util.ActivityUtils;

final class MessageItemClickListener implements OnClickListener {

    private final MessageListAdapter adapter;
    private final int type;
    /**
     * Index into the adapter's message list, already shifted past the three header rows, which is
     * the form getItem expects.
     */
    private final int position;
    private final Group group;
    private final BlogInfo blogInfo;
    
    MessageItemClickListener(MessageListAdapter adapter, int type,
            int position, Group group, BlogInfo blogInfo) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
        this.group = group;
        this.blogInfo = blogInfo;
    }

    @Override
    public final void onClick(View v) {
        if (type == 1) {
            Intent intent = new Intent(adapter.context, GroupChatActivity.class);

            MessageUser message = (MessageUser) adapter.getItem(position);
            intent.putExtra("blogId", message.getBlogId() + "");
            intent.putExtra("groupid", message.getGroup().getId() + "");
            intent.putExtra("tagName", group.getTag());
            intent.putExtra("memberCount", group.getMemberCount());

            ((Activity) adapter.context).startActivityForResult(intent, 0);
        } else {
            // 消息记入log
            ActivityUtils.trackEventSimple("私信消息浏览");

            Intent intent = new Intent(adapter.context, MessageReplyActivity.class);

            MessageUser message = (MessageUser) adapter.getItem(position);
            // The other side's BlogInfo may be null. Every extra taken from it then becomes an
            // empty string, and userDel is set to true.
            BlogInfo recieverInfo = message.getOtherBlogInfo();

            intent.putExtra("blogId", message.getBlogId() + "");
            intent.putExtra("otherBlogId", message.getOtherBlogId() + "");
            intent.putExtra("count", message.getCount());
            intent.putExtra("nickName",
                    recieverInfo == null ? "" : recieverInfo.getBlogNickName());
            intent.putExtra("receiverAvaImg",
                    recieverInfo == null ? "" : recieverInfo.getBigAvaImg());
            // The user's own avatar comes from the BlogInfo captured at bind time, not from the
            // looked-up message.
            intent.putExtra("bigAvaImg", blogInfo == null ? "" : blogInfo.getBigAvaImg());
            intent.putExtra("userDel", recieverInfo == null);

            ((Activity) adapter.context).startActivityForResult(intent, 0);
        }
    }
}
