/*
 * Caches the views of one member row with the user id and avatar URL last bound to it, which
 * avatar callbacks compare against.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MemberViewHolder {
	
	public long userId;
	public ImageView avatarView;
	public TextView nameView;
	public TextView introView;
	public String avatarUrl;
	public LinearLayout optLayout;
	public TextView managerView;
	public LinearLayout contentLayout;
	final BlogMemberAdapter adapter;
	
	public MemberViewHolder(BlogMemberAdapter bma) {
		adapter = bma;
	}
}
