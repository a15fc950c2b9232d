/*
 * Click handler that starts the stored intent from the host's activity with request code 0, so the
 * result goes to that activity's onActivityResult.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

final class StartActivityForResultListener implements View.OnClickListener {
    final ActivityHostFragment host;
    final Intent intent;

    StartActivityForResultListener(ActivityHostFragment h, Intent i) {
        this.host = h;
        this.intent = i;
    }

    @Override
    public final void onClick(View view) {
        host.activity.startActivityForResult(this.intent, 0);
    }
}
