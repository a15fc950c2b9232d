/*
 * Follow button handler for follower rows: swaps the row to its unfollow button at once, then
 * starts FollowTask2 with the follow action for the bound item.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.entity.UserFollowed;

final class FollowClickListener6  implements View.OnClickListener
{
    final BlogFollowerAdapter adapter;
	final UserFollowed followed;
	final BlogViewHolder3 holder;
	FollowClickListener6(BlogFollowerAdapter blogFollowerAdapter, BlogViewHolder3 holder, UserFollowed followed)
    {
    	adapter = blogFollowerAdapter;
    	this.holder = holder;
    	this.followed = followed;
    	
    }

    public final void onClick(View view)
    {
        // The buttons change before the background task starts, so the row shows the new state
        // without waiting for the request.
        holder.addButton.setVisibility(View.GONE);
        holder.unfollowButton.setVisibility(View.VISIBLE);
        (new FollowTask2(adapter, holder, followed, "follow")).start();
    }

    
	
}
