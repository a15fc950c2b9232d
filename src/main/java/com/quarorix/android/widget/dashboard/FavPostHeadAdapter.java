/*
 * Adapts FeaturedTab for FavPostFragment. The header row hides the blog and card sections and
 * shows only a post count, and it appears only when the list has items. Post dates are rendered
 * empty.
 */
package com.quarorix.android.widget.dashboard;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.widget.FeaturedTab;

import org.json.JSONObject;

final class FavPostHeadAdapter extends FeaturedTab {
	final FavPostFragment owner;

	FavPostHeadAdapter(FavPostFragment owner, Fragment fragment) {
		super(fragment);
		this.owner = owner;
	}
	
	@Override
	protected final View inflateProfileView(View convert) {
		// Reuses the view it is given and inflates the header layout only when none is passed.
		if(convert == null){
			convert = inflater.inflate(R.layout.hot_posts_head, null);
		}
		convert.findViewById(R.id.blog_common_layout).setVisibility(View.GONE);
			TextView desc = (TextView) convert.findViewById(R.id.bloghome_tab_desc);
			// Recommendation mode shows empty text; otherwise postCount is followed by a suffix,
			// so 7 shows "7" and then the suffix.
			if(owner.loftRecom){
				desc.setText("");
			}else{
				desc.setText(owner.postCount + "篇");
			}
		
		convert.findViewById(R.id.dashboard_card).setVisibility(View.GONE);
		return convert;
	}
	
	@Override
	protected final boolean hasProfileRow() {
		// No header row while the list is empty.
		return dataItems.size() != 0;
	}
	
	@Override
	protected final String formatPostDate(JSONObject data) {
		return "";
	}}
