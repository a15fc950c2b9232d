/*
 * Top-menu item that closes the dialog, logs a click event for the account page or the blog page,
 * and copies the blog's http URL, built from blogDomain, with a toast.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class CopyLinkListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	final ActionDialog dialog;
	
	CopyLinkListener(BlogHomeFragment owner, ActionDialog dialog) {
		fragment = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// AccountFragment is tested first, because the BlogHomeFragment test matches every
		// fragment held here.
		if (AccountFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("帐号页面顶栏复制链接点击");
		} else if (BlogHomeFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("个人博客页面顶栏复制链接点击");
		}
		ActivityUtils.copyWithToast(fragment.getActivity(), "http://" + fragment.blogDomain);
	}
}
