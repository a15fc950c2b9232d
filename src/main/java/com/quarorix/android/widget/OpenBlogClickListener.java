package com.quarorix.android.widget;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.entity.BlogMember;
import com.quarorix.android.util.ActivityUtils;

final class OpenBlogClickListener implements View.OnClickListener {
	final BlogMemberAdapter adapter;
	final BlogMember member;

	OpenBlogClickListener(BlogMemberAdapter bma, BlogMember m) {
		adapter = bma;
		member = m;
	}

	@Override
	public void onClick(View v) {
		// The address is the member's user name as a quarorix.com subdomain. The nickname is passed
		// along in the bundle.
		String blogUrl = "http://" + member.getUserName() + ".quarorix.com";
		Bundle b = new Bundle();
		b.putString("nickname", member.getUserNickname());
		ActivityUtils.openUrl(adapter.context, blogUrl, b);
	}
}
