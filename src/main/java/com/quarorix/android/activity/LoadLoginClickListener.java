package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the login screen in re-login mode.
 */
final class LoadLoginClickListener implements View.OnClickListener {
    final LoadActivity activity;

    LoadLoginClickListener(LoadActivity paramLoadActivity) {
        this.activity = paramLoadActivity;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity, LoginQuarorixActivity.class);
        localIntent.putExtra("isReLogin", true);
        this.activity.startActivity(localIntent);
    }
}
