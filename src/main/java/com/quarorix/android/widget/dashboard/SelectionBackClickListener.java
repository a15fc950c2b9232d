/*
 * Handles the back button of SelectionFragment's nav bar and, when the closed activity was the
 * only one, opens TabHomeActivity with autoLogin set.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.activity.TabHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class SelectionBackClickListener implements View.OnClickListener {
    final SelectionFragment fragment;

    SelectionBackClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Counted before onBackPressed, which may finish the activity and change the count.
        int activityCount = QuarorixApplication.getInstance().getActivityCount();
        fragment.getActivity().onBackPressed();

        // Home opens only when the count was 1 or less and ensureLogin returns true; ensureLogin
        // is not called otherwise.
        if (!(activityCount > 1 || !ActivityUtils.ensureLogin(fragment.getActivity()))) {
            Intent intent = new Intent(fragment.getActivity(), TabHomeActivity.class);
            intent.putExtra("autoLogin", true);
            fragment.startActivity(intent);
        }
    }
}
