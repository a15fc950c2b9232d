/*
 * Positive-button handler for the site-type-5 notice dialog. It records in HtmlBlogPrefs that the
 * current user has confirmed the notice, then goes home.
 */
package com.quarorix.android.activity;

import android.content.DialogInterface;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;

final class CancelTipConfirmListener implements DialogInterface.OnClickListener {

    final ThirdPartyLoginTask task;
    final HtmlBlogPrefs db;

    CancelTipConfirmListener(ThirdPartyLoginTask task, HtmlBlogPrefs db) {
        this.task = task;
        this.db = db;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The key matches the one handleLoginResult reads. Any non-null stored value stops the
        // dialog on later logins, so "1" only has to be present.
        db.putString("renren_login_cancle_tip" + VisitorInfo.getUserId(), "1");
        task.goToHome();
    }
}
