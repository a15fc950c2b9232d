/*
 * Click handler that moves input focus to the domain field of the registration screen.
 */
package com.quarorix.android.activity;

import android.view.View;

final class FocusUsernameClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    FocusUsernameClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.domainEditText.requestFocus();
    }
}
