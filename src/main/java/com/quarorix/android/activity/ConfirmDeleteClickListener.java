/*
 * Click handler for the delete item built in BrowserChromeClient.onJsConfirm. It closes the
 * dialog, then confirms the pending JsResult, so the page's confirm call returns true.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.webkit.JsResult;

import com.quarorix.android.widget.ui.ActionDialog;

final class ConfirmDeleteClickListener implements View.OnClickListener {

	final BrowserChromeClient outerClient;
	final ActionDialog dialog;
	final JsResult result;
	
	ConfirmDeleteClickListener(BrowserChromeClient outerClient, ActionDialog dialog, JsResult result){
		this.outerClient = outerClient;
		this.dialog = dialog;
		this.result = result;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		result.confirm();
	}
	
}
