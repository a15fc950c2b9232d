/*
 * Builds and refreshes the share-site list on the settings screen. The constructor loads the saved
 * post settings and takes the site connections for this blog domain. It turns them into
 * ShareWebsite entries and binds them to the list view with a click listener and a height fitted
 * to its rows. reload repeats the load and rebinds the adapter. The click listener reads
 * shareSites, and UnbindClickListener shows the progress dialog held in dialog.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.widget.ListView;

import com.quarorix.android.R;
import com.quarorix.android.entity.ResponsedPostSettingInfo;
import com.quarorix.android.entity.ShareWebsite;
import com.quarorix.android.entity.SiteConnectInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ListViewHeightHelper;
import com.quarorix.android.widget.BlogShareAdapter;
import com.quarorix.android.widget.dialog.ProgressDialog2;

import java.util.ArrayList;
import java.util.List;

final class ShareSitesController {

	final BlogSettingActivity activity;
	ProgressDialog2 dialog;
	List<ShareWebsite> shareSites;
	private ListView listView;
	private BlogShareAdapter adapter;
	String blogDomain;
	SiteConnectInfo[] siteConnects;
	Activity hostActivity;

	public ShareSitesController(BlogSettingActivity activity,
			Activity dialogParent, String blogDomain2) {
		this.activity = activity;
		shareSites = new ArrayList<ShareWebsite>();
		dialog = new ProgressDialog2(dialogParent);
		blogDomain = blogDomain2;
		hostActivity = dialogParent;
		// This must follow the assignment of blogDomain and hostActivity, since it reads both.
		loadSiteConnects();
		shareSites = ActivityUtils.buildShareWebsites(siteConnects, true);
		listView = (ListView) dialogParent
				.findViewById(R.id.listview_blog_share);
		adapter = new BlogShareAdapter(dialogParent, shareSites);
		listView.setOnItemClickListener(new ShareSiteItemClickListener(this, activity));
		listView.setAdapter(adapter);
		// The list's height is set from its rows once the adapter is attached.
		ListViewHeightHelper.setListViewHeight(listView);
	}

	final void loadSiteConnects() {
		ResponsedPostSettingInfo info = ActivityUtils
				.loadPostSettings(hostActivity);
		if (info != null && info.getResponse() != null) {
			// Left unchanged when there are no settings or no response, so a reload can keep the
			// previous connections.
			siteConnects = info.getResponse().getConnects().get(blogDomain);
		}
	}

	final void refreshAdapter() {
		adapter.setWebsites(shareSites);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public final void reload() {
		loadSiteConnects();
		shareSites = ActivityUtils.buildShareWebsites(siteConnects, true);
		refreshAdapter();
	}
}
