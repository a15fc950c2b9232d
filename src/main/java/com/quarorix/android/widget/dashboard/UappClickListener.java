/*
 * Handles the UAPP entry of the explore page's more-menu. It records an analytics event, starts
 * UappActivity from the host activity, then closes the menu.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.UappActivity;
import com.quarorix.android.util.ActivityUtils;

final class UappClickListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	UappClickListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
	    Intent intent;
	    ActivityUtils.trackEventNoSession("\u53D1\u73B0\u9875\u9876\u680F\u66F4\u591AUAPP\u70B9\u51FB");
	    intent = new Intent(explore.getActivity(), UappActivity.class);
	    explore.getActivity().startActivity(intent);
	    // showMoreMenu creates moreMenu before it adds this listener, so the field is set by the
	    // time a tap arrives.
	    explore.moreMenu.dismiss();
	}
}
