/*
 * Caches the views looked up once when GroupChatAdapter inflates a chat row. It is stored as the
 * row's tag so a recycled row reuses them.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupChatViewHolder
{

    public TextView receiverContent;
    public TextView senderContent;
    public TextView senderTime;
    public View receiverItem;
    public View senderItem;
    public ImageView receiverAvatar;
    public ImageView senderAvatar;
    public View firstMessageMark;
    public TextView nickname;

    GroupChatViewHolder()
    {
    }
}
