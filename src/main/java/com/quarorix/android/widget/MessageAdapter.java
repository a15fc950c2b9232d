/*
 * Feeds a list view with the messages between the user and one other blog, each row showing either
 * a sent or a received bubble. getView reuses rows through a ViewHolder2 kept as the view tag and
 * loads both avatars via loadAvatar. It decides whether to show the timestamp and the trailing
 * divider from the neighbouring messages. Image-loader misses are finished later by
 * AvatarLoadCallback4. The context and blog ids are package-visible so the click listeners can
 * open a blog page.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.message.Message;
import com.quarorix.android.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageAdapter extends BaseAdapter {
	/**
	 * 头像大小
	 */
	private static final int AVATAR_HEAD_SIZE = 45;
	/**
	 * 时间戳设置时间长度阈值为15分钟
	 */
	private long timeGapMillis = 15*60*1000;
	/**
	 * 数据
	 */
	private Message[] messages;

	/**
	 * 对方头像URL
	 */
	private String otherAvatarUrl;

	/**
	 * URL of the user's own avatar, passed to loadAvatar for the sender header; null gives the
	 * default image.
	 */
	private String ownAvatar;

	/**
	 * 对方博客ID
	 */
	String otherBlogId;

	/**
	 * 自己博客ID
	 */
	String ownBlogId;

	private LayoutInflater inflater;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** 图片加载器 **/
	private ImageLoader imageLoader;
	/** 上下文容器 **/
	Context context;

	@SuppressWarnings("unused")	
	private static final String TAG = "MessageItemAdapter";

	public MessageAdapter(Activity context, String newBlogId, String ownBlogImg, String ownBlogId) {
		super();
		this.context = context;
		this.otherBlogId = newBlogId;
		this.ownBlogId = ownBlogId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		this.ownAvatar =ownBlogImg;
	}

	/**
	 * 加载头像
	 */
	private void loadAvatar(String url, ImageView iv_avatar) {
		// A bitmap the loader already holds is shown at once; otherwise the request is queued with
		// a callback that draws it when it arrives.
		if (url != null){
			Bitmap bm = imageLoader.getBitmap2(url, AVATAR_HEAD_SIZE, AVATAR_HEAD_SIZE);
			if (bm != null) {
				iv_avatar.setImageBitmap(BaseUtil.toCircle(bm));
			} else {
				ImageCallback callback=new AvatarLoadCallback4(this, iv_avatar, url);
				imageLoader.requestImage(url,callback,
						AVATAR_HEAD_SIZE,AVATAR_HEAD_SIZE);
			}
		}else{
			iv_avatar.setImageBitmap(BaseUtil.toCircle(BitmapFactory.decodeResource(context.getResources(), R.drawable.blog_avator_default)));
		}
	}

	/**
	 * 设置全部的message
	 */
	public final void setMessages(Message[] messages) {
		this.messages = messages;
	}

	/**
	 * 获取全部的message
	 */
	public final Message[] getMessages() {
		return this.messages;
	}

	public int getCount() {
		// A null array counts as an empty list rather than an error.
		return messages == null ? 0 : messages.length;
	}

	public Object getItem(int position) {
		return messages[position];
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setMessages swaps the array.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Message message;

		ViewHolder2 holder;
		//convertView若为空，要添加视图  
		if(convertView == null) {
			holder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.messagereply_item, null);
			holder.receiverContent = (TextView) convertView.findViewById(R.id.text_receiver_content);  
			holder.senderContent = (TextView) convertView.findViewById(R.id.text_sender_content);  
			holder.senderTime = (TextView) convertView.findViewById(R.id.text_sender_time);  
			holder.receiverItem = convertView.findViewById(R.id.receiver_item);
			holder.senderItem = convertView.findViewById(R.id.sender_item);
			holder.receiverHeader = (ImageView) convertView.findViewById(R.id.img_reveiver_header);
			holder.senderHeader = (ImageView) convertView.findViewById(R.id.img_send_header);
			holder.firstMessageDivider = convertView.findViewById(R.id.view_first_message);
			convertView.setTag(holder);  
		} else {
			holder = (ViewHolder2)convertView.getTag();
		}
		message = messages[position];

		if (message != null) {
			// Both avatars are loaded for every row, whichever bubble ends up visible.
			loadAvatar(ownAvatar, holder.senderHeader);
			// The other side's avatar URL comes from the first rendered message that carries blog
			// info, and is then kept for all later rows.
			if (TextUtils.isEmpty(otherAvatarUrl)) {
				otherAvatarUrl = message.getOtherBlogInfo() == null ? null : message.getOtherBlogInfo().getBigAvaImg();
			}
			loadAvatar(otherAvatarUrl, holder.receiverHeader);

			if (message.isSender()) {
				holder.senderItem.setVisibility(View.VISIBLE);
				holder.receiverItem.setVisibility(View.GONE);
				holder.senderContent.setText(message.getContent());
				holder.senderHeader.setOnClickListener(new OwnBlogClickListener(this));
			} else {
				holder.senderItem.setVisibility(View.GONE);
				holder.receiverItem.setVisibility(View.VISIBLE);
				holder.receiverContent.setText(message.getContent());
				holder.receiverHeader.setOnClickListener(new OtherBlogClickListener2(this));
			}
			// The time is shown by default and hidden below when this message follows the previous
			// one within timeGapMillis. Example: times 10:00 and 10:10 differ by 600000 ms, which
			// is under 900000, so the second row shows no time.
			holder.senderTime.setVisibility(View.VISIBLE);
			holder.senderTime.setText(dateFormat.format(new Date(message.getPublishTime())));

			if (position > 0) {
				Message preMessage = messages[position - 1];
				if (message.getPublishTime() - preMessage.getPublishTime() < timeGapMillis) {
					holder.senderTime.setVisibility(View.GONE);
				}
			}

			// The divider appears only on the last row of a list with at least two messages; a
			// single message shows none.
			if (position > 0 && position == getCount() - 1) {
				holder.firstMessageDivider.setVisibility(View.VISIBLE);
			} else {
				holder.firstMessageDivider.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
