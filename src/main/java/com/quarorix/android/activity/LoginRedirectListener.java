package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class LoginRedirectListener implements View.OnClickListener {

    final CommentListActivity activity;

    LoginRedirectListener(CommentListActivity paramCommentListActivity) {
        this.activity = paramCommentListActivity;
    }

    public final void onClick(View paramView) {
        // The dialog is dismissed before the login screen starts.
        this.activity.loginDialog.dismiss();
        Intent localIntent = new Intent(this.activity, LoginQuarorixActivity.class);
        // The login screen is told that this is a re-login.
        localIntent.putExtra("isReLogin", true);
        this.activity.startActivity(localIntent);
    }
}
