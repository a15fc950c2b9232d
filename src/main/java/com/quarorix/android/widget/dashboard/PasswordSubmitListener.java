package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;
import android.view.View;

/**
 * Submits the password typed into the fragment's password view. An empty entry is ignored;
 * otherwise the input is cleared, the loading footer shown and a PostsLoadTask started with that
 * password.
 */
final class PasswordSubmitListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	
	PasswordSubmitListener(BlogHomeFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onClick(View v) {
		String pwd = fragment.passwordView.getPassword();
		if (!TextUtils.isEmpty(pwd)) {
			fragment.passwordView.clearInput();
			fragment.listView.setLoadingFooter(true);
			new PostsLoadTask(fragment, pwd).execute();
		}
	}
}
