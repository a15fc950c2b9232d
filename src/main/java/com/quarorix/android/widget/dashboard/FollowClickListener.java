/*
 * Follow item in the top menu: it closes the dialog, logs the click and starts a FollowTask on the
 * fragment.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class FollowClickListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	final ActionDialog dialog;
	
	FollowClickListener(BlogHomeFragment owner, ActionDialog dialog) {
		fragment = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (AccountFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("帐号页面顶栏关注点击");
		} else if (BlogHomeFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("个人博客页面顶栏关注点击");
		}
		// Only one FollowTask runs at a time. If a task is pending or running, the click only
		// closes the dialog and logs; a finished task is replaced, because an AsyncTask cannot be
		// executed twice.
		if (fragment.loadTask == null || fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			fragment.loadTask = new FollowTask(fragment);
			fragment.loadTask.execute();
		}
	}
}
