package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the login screen with isReLogin set, the same as LoadLoginClickListener.
 */
final class LoadReLoginClickListener implements View.OnClickListener {
    final LoadActivity activity;

    LoadReLoginClickListener(LoadActivity paramLoadActivity) {
        this.activity = paramLoadActivity;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity, LoginQuarorixActivity.class);
        localIntent.putExtra("isReLogin", true);
        this.activity.startActivity(localIntent);
    }
}
