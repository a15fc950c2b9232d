/*
 * Sends the visitor from the comment list's login prompt to the login screen, closing the prompt
 * first and marking the login as a re-login.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class LoginRedirectListener implements View.OnClickListener {

    final CommentListActivity activity;

    LoginRedirectListener(CommentListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.loginDialog.dismiss();
        Intent intent = new Intent(this.activity, LoginQuarorixActivity.class);
        intent.putExtra("isReLogin", true);
        this.activity.startActivity(intent);
    }
}
