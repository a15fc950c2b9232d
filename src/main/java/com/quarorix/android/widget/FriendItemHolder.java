/*
 * Caches the views of one row built by FindFriendsAdapter, together with that adapter and an id
 * string; it has no behavior of its own.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FriendItemHolder{
	    public ImageView avatar;
	    public TextView nameView;
	    public TextView descView;
	    public LinearLayout container;
	    final FindFriendsAdapter adapter;
	    public View actionView;
	    public TextView followText;
	    public TextView statusText;
	    public View divider;
	    public ImageView leftAvatar;
	    public ImageView rightAvatar;
	    
	    public String id;
	    
	    public FriendItemHolder(FindFriendsAdapter findfriendsitemadapter)
	    {
	        adapter = findfriendsitemadapter;
	    }
}
