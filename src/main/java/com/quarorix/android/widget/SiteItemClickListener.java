/*
 * Handles clicks on a site entry row (site 0, -1 or -2). It rebuilds the adapter's shared map of
 * connected share sites from saved post settings. It then maps the row's site to the list screen's
 * site number and title. Finally it opens the friend list for a result, or sends the user to the
 * bind screen when no usable binding exists.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.quarorix.android.activity.FindFriendsActivity;
import com.quarorix.android.activity.MBlogBindActivity;
import com.quarorix.android.entity.Friend;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.entity.SiteConnectInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.List;

final class SiteItemClickListener implements View.OnClickListener {
	final Friend				friend;
	final FindFriendsAdapter	adapter;

	SiteItemClickListener(FindFriendsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {
		// Any failure here is swallowed, so the map may keep its old value, stay null or be partly
		// filled, and the lookup below may yield null.
		try {
			ResponsedPostSettingInfo postSettings = ActivityUtils.loadPostSettings((Activity) adapter.context);

			SiteConnectInfo[] connectInfos = null;
			if (postSettings != null && postSettings.getResponse() != null) {
				connectInfos = postSettings.getResponse().getConnects().get(VisitorInfo.getMainBlogId());
			}

			List<ShareWebsite> shareWebsites = ActivityUtils.buildShareWebsites(connectInfos, true);

			// Only site types 1, 5 and 6 are kept, keyed by type; these match the numbers put into
			// the intent below, e.g. row site -1 puts 6 and looks up key 6.
			adapter.shareWebsites = new SparseArray<ShareWebsite>();
			for (ShareWebsite shareWebsite : shareWebsites) {
				switch (shareWebsite.getSiteType()) {
					case 1:
						adapter.shareWebsites.put(1, shareWebsite);
						break;
					case 6:
						adapter.shareWebsites.put(6, shareWebsite);
						break;
					case 5:
						adapter.shareWebsites.put(5, shareWebsite);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
		}

		Intent intent = new Intent(adapter.context, FindFriendsActivity.class);
		ShareWebsite site = null;
		switch (friend.getSite()) {
			case 0:
				intent.putExtra("site", 1);
				intent.putExtra("title", "新浪微博好友");
				if (adapter.shareWebsites != null)
					site = adapter.shareWebsites.get(1);
				break;
			case -1:
				intent.putExtra("site", 6);
				intent.putExtra("title", "腾讯QQ好友");
				if (adapter.shareWebsites != null)
					site = adapter.shareWebsites.get(6);
				break;
			case -2:
				intent.putExtra("site", 5);
				intent.putExtra("title", "人人网好友");
				if (adapter.shareWebsites != null)
					site = adapter.shareWebsites.get(5);
				break;
		}

		// an unbound or expired binding goes to the bind screen first
		if (site == null || !site.isBind() || (site.getExpireTime() > 0 && site.getExpireTime() <= System.currentTimeMillis())) {
			MBlogBindActivity.start((Activity) adapter.context, site != null ? site.getSiteType() : intent.getIntExtra("site", 0), VisitorInfo.getMainBlogId());
		} else {
			((Activity) adapter.context).startActivityForResult(intent, 1);
		}
	}
}
