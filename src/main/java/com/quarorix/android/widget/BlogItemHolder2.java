package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.BlogData;

import java.util.List;

/**
 * Stored as the tag of each blog row view and reused on recycle.
 */
final class BlogItemHolder2 {
	View container;// 博客view容器
	View header;// 博主信息栏
	ImageView avatarView;// 博主头像
	TextView nameText;// 博主昵称
	TextView tipsText;// 博主提示信息
	View followButton;// 关注
	View followIcon;// 显示文字icon
	View followText;// 显示文字
	View postWrapper;// 帖子容器
	TextView recommendText;// 推荐信息
	List<PostViewHolder2> posts;// 张贴相关信息
	/**
	 * The last avatar URL requested for this row; loadAvatar compares it to skip reloads.
	 */
	public String avatarUrl;// 头像url
	BlogData blog;// 用户数据

	private BlogItemHolder2() {
	}

	/**
	 * Only delegates to the private constructor.
	 */
	BlogItemHolder2(byte b) {
		this();
	}
}
