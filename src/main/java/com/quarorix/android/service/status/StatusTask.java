/*
 * Drives account binding as a state machine that Transaction runs again on each submit. The first
 * run publishes the authorize page with a callback attached. A later run at status 4 copies the
 * token, secret and expiry held by the shared StatusApi consumer into the account, stores it
 * through AccountDb and publishes it.
 */
package com.quarorix.android.service.status;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.transaction.Transaction;

/**
 * 人人网绑定流程：打开授权页，取回令牌后保存账号。
 * status 1 publishes the authorize page and moves to 2; StatusUpdateCallback moves 2 to 4 with
 * the token and resubmits; status 4 saves the account and publishes it with status 5.
 */
public final class StatusTask extends Transaction {

	int status = 1;

	public StatusTask() {
		super(4096);
	}

	@Override
	public final void execute() {
		// A fresh RequestParams is built on every run, so nothing from the authorize step carries
		// into the save step; at any status other than 1 or 4 the run publishes nothing.
		RequestParams account = new RequestParams(5);
		if (status == 1) {
			status = 2;
			String url = "https://graph.renren.com/oauth/authorize?client_id="
					+ StatusApi.getInstance().getConsumer().key
					+ "&redirect_uri=" + CallbackUrls.RENREN_CALLBACK_URL
					+ "&response_type=token&display=touch&scope=status_update";
			account.setCallback(new StatusUpdateCallback(this, account, url, CallbackUrls.RENREN_CALLBACK_URL));
			account.setStatusCode(2);
			sendResult(account);
		} else if (status == 4) {
			// Token, secret and expiry come from the shared StatusApi instance, not from fields of
			// this task.
			account.setAccessToken(StatusApi.getInstance().getConsumer().token);
			account.setAccessSecret(StatusApi.getInstance().getConsumer().tokenSecret);
			account.setExpiresIn(StatusApi.getInstance().getExpiresIn());
			AccountDb.saveAccount(QuarorixApplication.getInstance(), QuarorixApplication.getAppKey(), account);
			account.setStatusCode(5);
			sendResult(account);
			// Unscheduled only after the saved account has been published, so the listener sees
			// status 5 first.
			unschedule();
		}
	}
}
