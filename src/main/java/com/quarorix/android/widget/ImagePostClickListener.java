/*
 * Handles a click on an image-type post tile: records a tracking event through ActivityUtils, then
 * opens tag detail for the brand at brandHolder.position when the click happens, with the tile's
 * permalink.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class ImagePostClickListener implements View.OnClickListener {

	final BrandAdapter adapter;
	final CardHolder brandHolder;
	final PostViewHolder postHolder;
	
	ImagePostClickListener(BrandAdapter adapter, CardHolder brandHolder, PostViewHolder postHolder){
		this.adapter = adapter;
		this.brandHolder = brandHolder;
		this.postHolder = postHolder;
	}
	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventSimple("发现页品牌帧内容点击");
		adapter.openTagDetail(BrandAdapter.getTagName(adapter.brands.get(brandHolder.position)),postHolder.post.getPermalink());
	}
}
