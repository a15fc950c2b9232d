/*
 * Handles the "create topic" entry of the explore page's more-menu. It records an analytics event,
 * starts CreateActivitiesActivity from the host activity, then closes the menu.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.CreateActivitiesActivity;
import com.quarorix.android.util.ActivityUtils;

final class CreateTopicClickListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	CreateTopicClickListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
	    Intent intent;
	    ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u9876\u680F\u66F4\u591A\u53D1\u8D77\u8BDD\u9898\u70B9\u51FB");
	    intent = new Intent(explore.getActivity(), CreateActivitiesActivity.class);
	    explore.getActivity().startActivity(intent);
	    // moreMenu is already set here because showMoreMenu creates the menu before it adds this
	    // listener.
	    explore.moreMenu.dismiss();
	}
}
