/*
 * Opens the publisher's blog when an avatar is tapped: it builds the blog address from blogName,
 * puts the nickname in a Bundle under "nickname", and passes both to ActivityUtils.openUrl with
 * the adapter's context.
 */
package com.quarorix.android.widget;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class HotItemClickListener implements View.OnClickListener {
	final HotItemAdapter adapter;
	final String blogName;
	final String nickname;

	HotItemClickListener(HotItemAdapter hotItemAdapter,
			String blogName, String nickName) {
		adapter = hotItemAdapter;
		this.blogName = blogName;
		this.nickname = nickName;
	}

	public final void onClick(View v) {
		String blogUrl = "http://" + blogName + ".quarorix.com";
		Bundle bundle = new Bundle();
		bundle.putString("nickname", nickname);
		ActivityUtils.openUrl(adapter.context, blogUrl, bundle);
	}
}
