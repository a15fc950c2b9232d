/*
 * Feeds a chat list from an array of GroupMessage. A message whose blog id equals currentBlogId is
 * drawn on the sender side; any other message goes on the receiver side with a nickname. Each
 * row's views are looked up once and kept in a GroupChatViewHolder tag. Avatars come from
 * ImageLoader's cache or arrive later through AvatarLoadCallback2. Avatar taps use
 * OpenOwnBlogHomeListener or OpenBlogHomeListener, which read context and currentBlogId from this
 * adapter. setMessages only stores the array and does not call notifyDataSetChanged.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.message.BlogInfo;
import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GroupChatAdapter extends BaseAdapter
{
    private static final String TAG = "GroupChatAdapter";
    private String ownAvatarUrl;
    private GroupMessage messages[];
    /**
     * Package-visible so AvatarLoadCallback2 and both click listeners can reach resources and
     * start activities.
     */
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Compared with the string form of each message's blog id to decide which side the message is
     * drawn on.
     */
    String currentBlogId;
    
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    /**
     * Fifteen minutes in milliseconds (900000). A message sent less than this after the previous
     * one hides its time label.
     */
    private long timeGap = 15 * 60 * 1000;

    public GroupChatAdapter(Activity activity, String avatarUrl, String blogId)
    {
        context = activity;
        currentBlogId = blogId;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(activity);
        ownAvatarUrl = avatarUrl;
    }

    /**
     * Shows a 45x45 avatar cropped to a circle. A cached bitmap is set at once; otherwise an async
     * request is made and its callback sets the image later. A null URL gets the default avatar
     * right away.
     */
    private void loadAvatar(String url, ImageView imgView)
    {
        if(url != null)
        {
            Bitmap bitmap = imageLoader.getBitmap2(url, 45, 45);
            if(bitmap != null)
            {
                imgView.setImageBitmap(BaseUtil.toCircle(bitmap));
            } else
            {
                imageLoader.requestImage(url, new AvatarLoadCallback2(this, imgView, url), 45, 45);
            }
        } else
        {
            imgView.setImageBitmap(BaseUtil.toCircle(BitmapFactory.decodeResource(context.getResources(), com.quarorix.android.R.drawable.blog_avator_default)));
        }
    }

    public final void setMessages(GroupMessage groupMessages[])
    {
        messages = groupMessages;
    }

    public final GroupMessage[] getMessages()
    {
        return messages;
    }

    /**
     * A null array counts as empty, so the list shows no rows before setMessages is called.
     */
    public final int getCount()
    {
        int count;
        if(messages == null)
            count = 0;
        else
            count = messages.length;
        return count;
    }

    public final Object getItem(int position)
    {
        return messages[position];
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
    	GroupChatViewHolder viewHolder;
        // A new row is inflated and its views looked up once. A recycled row reuses the holder
        // stored as its tag.
        if(view == null)
        {
            viewHolder = new GroupChatViewHolder();
            view = inflater.inflate(com.quarorix.android.R.layout.messagereply_item, null);
            viewHolder.receiverContent = (TextView)view.findViewById(com.quarorix.android.R.id.text_receiver_content);
            viewHolder.senderContent = (TextView)view.findViewById(com.quarorix.android.R.id.text_sender_content);
            viewHolder.senderTime = (TextView)view.findViewById(com.quarorix.android.R.id.text_sender_time);
            viewHolder.receiverItem = view.findViewById(com.quarorix.android.R.id.receiver_item);
            viewHolder.senderItem = view.findViewById(com.quarorix.android.R.id.sender_item);
            viewHolder.receiverAvatar = (ImageView)view.findViewById(com.quarorix.android.R.id.img_reveiver_header);
            viewHolder.senderAvatar = (ImageView)view.findViewById(com.quarorix.android.R.id.img_send_header);
            viewHolder.firstMessageMark = view.findViewById(com.quarorix.android.R.id.view_first_message);
            viewHolder.nickname = (TextView)view.findViewById(com.quarorix.android.R.id.txt_nickname);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (GroupChatViewHolder)view.getTag();
        }
        
        GroupMessage groupMessage = messages[position];
        // A null entry leaves the row showing whatever it was last bound to.
        if(groupMessage != null)
        {
        	BlogInfo blogInfo = groupMessage.getBlogInfo();
            // Turns the blog id into a string so equals can compare it with currentBlogId.
            String blogId = (new StringBuilder()).append(groupMessage.getBlogId()).toString();
            // Both avatars are loaded on every bind, even though one side is hidden just below.
            loadAvatar(ownAvatarUrl, viewHolder.senderAvatar);
            loadAvatar(blogInfo != null ? blogInfo.getBigAvaImg() : null, viewHolder.receiverAvatar);
            if(blogId.equals(currentBlogId))
            {
                viewHolder.senderItem.setVisibility(View.VISIBLE);
                viewHolder.receiverItem.setVisibility(View.GONE);
                TextView senderView = viewHolder.senderContent;
                String senderText;
                if(groupMessage.getContent() == null)
                    senderText = "";
                else
                    senderText = groupMessage.getContent().getText();
                senderView.setText(senderText);
                viewHolder.senderAvatar.setOnClickListener(new OpenOwnBlogHomeListener(this));
                viewHolder.nickname.setVisibility(View.GONE);
            } else
            {
                viewHolder.senderItem.setVisibility(View.GONE);
                viewHolder.receiverItem.setVisibility(View.VISIBLE);
                TextView receiverView = viewHolder.receiverContent;
                String receiverText;
                if(groupMessage.getContent() == null)
                    receiverText = "";
                else
                    receiverText = groupMessage.getContent().getText();
                receiverView.setText(receiverText);
                viewHolder.receiverAvatar.setOnClickListener(new OpenBlogHomeListener(this, blogId));
                viewHolder.nickname.setVisibility(View.VISIBLE);
                TextView nicknameView = viewHolder.nickname;
                String nicknameText;
                if(blogInfo == null)
                    nicknameText = "";
                else
                    nicknameText = blogInfo.getBlogNickName();
                nicknameView.setText(nicknameText);
            }
            // The time label starts visible and is hidden when this message follows the previous
            // one by less than timeGap. For example, two messages 10 minutes apart give 600000 <
            // 900000, so the later one shows no time.
            viewHolder.senderTime.setVisibility(View.VISIBLE);
            viewHolder.senderTime.setText(dateFormat.format(new Date(groupMessage.getPublishTime())));
            if(position > 0)
            {
            	GroupMessage previousMessage = messages[position - 1];
                if(groupMessage.getPublishTime() - previousMessage.getPublishTime() < timeGap)
                    viewHolder.senderTime.setVisibility(View.GONE);
            }
            // The mark appears only on the last row, and only when there are at least two
            // messages; a single message at position 0 shows none.
            if(position > 0 && position == getCount() - 1)
                viewHolder.firstMessageMark.setVisibility(View.VISIBLE);
            else
                viewHolder.firstMessageMark.setVisibility(View.GONE);
        }
        return view;
    }

}
