/*
 * Dialog button handler that just goes on to the home screen through ThirdPartyLoginTask.goToHome.
 * It does not write the notice flag that CancelTipConfirmListener stores.
 */
package com.quarorix.android.activity;

import android.content.DialogInterface;

final class ReturnHomeClickListener implements DialogInterface.OnClickListener {

    final ThirdPartyLoginTask task;

    ReturnHomeClickListener(ThirdPartyLoginTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.goToHome();
    }
}
