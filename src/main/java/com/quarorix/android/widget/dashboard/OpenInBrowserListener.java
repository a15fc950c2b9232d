package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class OpenInBrowserListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	final ActionDialog dialog;
	
	OpenInBrowserListener(BlogHomeFragment owner, ActionDialog dialog) {
		fragment = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// Order matters, because the BlogHomeFragment test also matches account fragments.
		if (AccountFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("帐号页面顶栏浏览器打开点击");
		} else if (BlogHomeFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("个人博客页面顶栏浏览器打开点击");
		}
		ActivityUtils.openSystemBrowser(fragment.getActivity(), "http://" + fragment.blogDomain);
	}
}
