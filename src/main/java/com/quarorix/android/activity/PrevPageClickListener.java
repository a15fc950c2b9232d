/*
 * Calls the browser's webViewUtils.pageControler with -1, where NextPageClickListener passes 1 and
 * ReloadPageClickListener passes 0.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {

	final QuarorixBrowerActivity activity;
	
	PrevPageClickListener(QuarorixBrowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.webViewUtils.pageControler(-1);
	}
	
}
