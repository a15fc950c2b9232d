/*
 * Calls the browser's webViewUtils.pageControler with 0, the value between PrevPageClickListener's
 * -1 and NextPageClickListener's 1.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ReloadPageClickListener implements View.OnClickListener {

	final QuarorixBrowerActivity activity;
	
	ReloadPageClickListener(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.webViewUtils.pageControler(0);
	}
	
}
