/*
 * Handles the "add friend" entry of the explore page's more-menu. It records an analytics event,
 * starts FindFriendsActivity from the fragment's host activity, then closes the menu.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.FindFriendsActivity;
import com.quarorix.android.util.ActivityUtils;

final class AddFriendClickListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	AddFriendClickListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
	    ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u9876\u680F\u66F4\u591A\u6DFB\u52A0\u597D\u53CB\u70B9\u51FB");
	    Intent intent = new Intent(explore.getActivity(), FindFriendsActivity.class);
	    explore.getActivity().startActivity(intent);
	    // showMoreMenu registers this listener on the menu it has just created, so moreMenu is set
	    // by the time a tap arrives.
	    explore.moreMenu.dismiss();
	}
}
