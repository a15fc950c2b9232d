/*
 * Closes the browser activity with RESULT_OK. setResult comes before finish so that the caller
 * receives that code.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.view.View;

final class FinishWithResultClickListener implements View.OnClickListener {

	final QuarorixBrowerActivity activity;
	
	FinishWithResultClickListener(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
	}
}
