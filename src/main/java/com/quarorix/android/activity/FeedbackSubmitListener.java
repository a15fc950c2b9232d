/*
 * Reads the feedback content and contact text on click, shows the loading dialog and submits on a
 * new thread, so the network call stays off the UI thread.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.TextView;

final class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackActivity activity;

	final TextView contactView;

	final TextView contentView;

	/**
	 * Takes content before contact, while FeedbackSubmitRunnable takes contact before content.
	 */
	FeedbackSubmitListener(final FeedbackActivity activity, final TextView contentView, final TextView contactView) {
		this.activity = activity;
		this.contentView = contentView;
		this.contactView = contactView;
	}

	public final void onClick(final View view) {
		final String content = this.contentView.getText().toString();
		final String contact = this.contactView.getText().toString();
		this.activity.loadingDialog.show();
		new Thread(new FeedbackSubmitRunnable(this.activity, contact, content)).start();
	}
}
