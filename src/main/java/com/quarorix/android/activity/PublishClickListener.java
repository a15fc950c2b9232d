/*
 * Handles a tap on the publish tab. When VisitorInfo says a tip is needed, it shows the publish
 * tip popup and turns the tip off. Otherwise it opens PostActivity for a new post, passing the
 * selected blog index and that blog's name as extras.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.PublishTipWindow;

import java.io.Serializable;

final class PublishClickListener implements View.OnClickListener {
	private BlogInfo[] blogInfos;
	private HtmlBlogPrefs db;
	private int selectedIndex;
	final TabHomeActivity activity;
	final View anchor;
	final ImageView imageView;

	PublishClickListener(TabHomeActivity activity, View anchor, ImageView imageView) {
		this.activity = activity;
		this.anchor = anchor;
		this.imageView = imageView;
	}

	/**
	 * The lastpostindex preference holds "index,blogId", and the saved index is reused only while
	 * it is in range and still has that blog id. For example, "1,42" selects 1 only if
	 * blogInfos[1] has id 42. The default "-1,0" falls through to the main-blog search; if that
	 * finds nothing, selectedIndex keeps its old value, 0 on the first click.
	 */
	private void loadSelectedIndex() {
		db = new HtmlBlogPrefs(activity);
		blogInfos = VisitorInfo.getBlogInfos();
		String status = db.getStringOrDefault("lastpostindex", "-1,0");
		String[] indexAndId = status.split(",");
		int index = Integer.valueOf(indexAndId[0]);
		if ((index >= 0) && (blogInfos != null) && (blogInfos.length > index) && blogInfos[index].getBlogId().equals(indexAndId[1])) {
			selectedIndex = index;
		} else if (blogInfos != null) {
			for (int i = 0; i < blogInfos.length; i++) {
				if (VisitorInfo.getMainBlogId().equals(blogInfos[i].getBlogId())) {
					selectedIndex = i;
					break;
				}
			}
		}
	}
	
	@Override
	public final void onClick(final View view) {
		if (VisitorInfo.needShowPublishTip()) {
			PublishTipWindow popup = new PublishTipWindow(activity);
			popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			VisitorInfo.closePublishTip();
		} else {
			loadSelectedIndex();
			Intent intent = new Intent();
			intent.putExtra("type", 2);
			intent.putExtra("optType", "new");
			intent.putExtra("post", (Serializable)null);
			intent.putExtra("selIndex", selectedIndex);
			intent.putExtra("blogName", blogInfos != null ? blogInfos[selectedIndex].getBlogName() : null);
			intent.setClass(activity, PostActivity.class);
			activity.startActivity(intent);
			imageView.clearAnimation();
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
