/*
 * Tab variant of ActivityHostFragment with mode 1. Its profile header hides the common profile and
 * layout sections and shows a fixed description. It omits date headers and has a profile row only
 * while data is present.
 */
package com.quarorix.android.widget;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;

public class FeaturedTab extends ActivityHostFragment {

	public FeaturedTab(Fragment fragment, int tabType) {
		super(fragment, tabType);
		this.mode = 1;
	}

	public FeaturedTab(Fragment fragment) {
		super(fragment);
		this.mode = 1;
	}

	@Override
	protected View inflateProfileView(View cached) {
		if (cached == null) {
			cached = this.inflater.inflate(R.layout.blog_home_profile, null);
		}

		cached.findViewById(R.id.blog_common_profile).setVisibility(View.GONE);
		cached.findViewById(R.id.blog_common_layout).setVisibility(View.GONE);
		TextView desView = (TextView)cached.findViewById(R.id.bloghome_tab_desc);
		desView.setText("精选");
		return cached;
	}

	@Override
	protected boolean isDateHeaderShown() {
		return false;
	}

	@Override
	protected boolean hasProfileRow() { 
		// With no data items there is no profile row, so an empty tab shows no header.
		return this.dataItems.size() != 0 ;
	}

}
