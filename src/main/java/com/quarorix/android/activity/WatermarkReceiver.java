/*
 * Broadcast receiver for watermark upload results on the dashboard. A failure for a named
 * watermark marks the progress dialog as failed, if the dialog is showing that watermark. Any
 * other intent loads the saved dashboard item for its event id and updates that item in the
 * adapter. When the dialog is showing the same watermark, it also receives the item's post and is
 * marked as succeeded.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.db.AccountDb;

import org.json.JSONException;
import org.json.JSONObject;

final class WatermarkReceiver extends BroadcastReceiver {
	final DashboardActivity activity;

	WatermarkReceiver(DashboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, Intent intent) {
		// All three tests must pass, so an intent without isSucess falls through to the event
		// path.
		if ((intent.hasExtra("watermarkname"))
				&& (intent.hasExtra("isSucess"))
				&& (!intent.getBooleanExtra("isSucess", false))) {
			if ((this.activity.progressDialog.isShowing())
					&& (this.activity.progressDialog.getWatermarkName()
							.equalsIgnoreCase(intent
									.getStringExtra("watermarkname")))) {
				this.activity.progressDialog.setUploadState(false);
			}
			return;
		}

		String eventId = intent.getStringExtra("eventId");
		if (eventId == null) {
			return;
		}
		String[] dashboardItem = AccountDb.getDashboardItem(this.activity,
				eventId);

		// Only a two-element item is used, and its second element holds the JSON.
		if ((dashboardItem != null) && (dashboardItem.length == 2)) {
			// A parse failure skips every update. A missing post key lets the adapter update go
			// ahead but leaves the dialog's state unchanged.
			try {
				JSONObject json = new JSONObject(dashboardItem[1]);
				this.activity.adapter.updateItem(json, true);
				if ((this.activity.progressDialog.isShowing())
						&& (intent.hasExtra("watermarkname"))
						&& (this.activity.progressDialog.getWatermarkName()
								.equalsIgnoreCase(intent
										.getStringExtra("watermarkname")))) {
					this.activity.progressDialog.setPost(json
							.getJSONObject("post"));
					this.activity.progressDialog.setUploadState(true);
				}
			} catch (JSONException e) {
			}
		}
	}
}
