/*
 * Starts LoginQuarorixActivity with isReLogin true when the bound view is clicked; LoadActivity is
 * left running under it.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

final class LoadReLoginClickListener implements View.OnClickListener {
    final LoadActivity activity;

    LoadReLoginClickListener(LoadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, LoginQuarorixActivity.class);
        intent.putExtra("isReLogin", true);
        this.activity.startActivity(intent);
    }
}
