/*
 * Unfollow button handler for follower rows: swaps the row back to its add button at once, then
 * starts FollowTask2 with the unfollow action for the bound item.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.entity.UserFollowed;

final class UnfollowClickListener2 implements View.OnClickListener
{
    
	 final BlogFollowerAdapter adapter;
	final UserFollowed followed;
	final BlogViewHolder3 holder;
    	UnfollowClickListener2(BlogFollowerAdapter blogfolloweritemadapter, BlogViewHolder3 blogViewHolder3, UserFollowed userFollowed)
    {
    	adapter = blogfolloweritemadapter;
    	this.holder = blogViewHolder3;
    	this.followed = userFollowed;
    }

    public final void onClick(View view)
    {
        // The visible state flips before the task runs, mirroring FollowClickListener6 in the
        // opposite direction.
        holder.addButton.setVisibility(View.VISIBLE);
        holder.unfollowButton.setVisibility(View.GONE);
        (new FollowTask2(adapter, holder, followed, "unfollow")).start();
    }

    
	
}
